/*
 * Stand-in for MagicIndicator (not served by any registry): the mark under the selected title,
 * given that title's left and right edges.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {

    void onPageSelected(int left, int right);
}
