/*
 * Stand-in for GalleryFinal (not served by any registry): the place a photo is taken at, handed
 * through the app; the stand-in reads none of it.
 */
package cn.finalteam.galleryfinal.model;

public class MapPoint {
}
