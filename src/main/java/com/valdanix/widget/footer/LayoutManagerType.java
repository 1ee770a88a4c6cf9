/*
 * Lists three layout kinds: linear, grid and staggered grid.
 */
package com.valdanix.widget.footer;

public enum LayoutManagerType {
  LINEAR_LAYOUT,
  GRID_LAYOUT,
  STAGGERED_GRID_LAYOUT
}
