/*
 * Compound view showing a menu icon and name from its layout, filled from XML attributes.
 * initParams writes into the views found by initView, so it depends on initView having run first.
 * Each attribute is applied only when set, otherwise the layout's own image, color and text stay.
 */
package com.valdanix.widget.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.base.R;
import com.valdanix.base.view.CnBaseViewGroup;
import com.valdanix.common.utils.StringUtils;

public class CnMenuSelectView extends CnBaseViewGroup {
  private ImageView iv_menu_img;
  private TextView tv_menu_name;

  public CnMenuSelectView(Context context) {
    super(context);
  }

  public CnMenuSelectView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected int getContentViewId() {
    return R.layout.cn_view_base_m_menu_select;
  }

  @Override public void initParams(AttributeSet attrs) {
    super.initParams(attrs);
    TypedArray typedArray =
        getContext().obtainStyledAttributes(attrs, R.styleable.CnMenuSelectView);
    Drawable mengImgDrawable =
        typedArray.getDrawable(R.styleable.CnMenuSelectView_cmsv_menu_img_src);
    if (mengImgDrawable != null) {
      iv_menu_img.setImageDrawable(mengImgDrawable);
    }

    // The text color, when given, is put onto the name view with its selected state.
    ColorStateList menuNameColor =
        typedArray.getColorStateList(R.styleable.CnMenuSelectView_cmsv_menu_text_color);
    if (menuNameColor != null) {
      tv_menu_name.setTextColor(menuNameColor);
    }

    String textName = typedArray.getString(R.styleable.CnMenuSelectView_cmsv_menu_text_name);
    // A missing or empty name keeps the layout's text.
    if (StringUtils.isNotEmptyWithNull(textName)) {
      tv_menu_name.setText(textName);
    }

    // The TypedArray must be recycled once and not read after this.
    typedArray.recycle();
  }

  /**
   * Only defers to the superclass; the look of the selected state comes from state lists such as
   * the name color.
   */
  @Override public void setSelected(boolean selected) {
    super.setSelected(selected);

  }

  @Override protected void initView(View view) {
    super.initView(view);
    iv_menu_img = (ImageView) view.findViewById(R.id.iv_menu_img);
    tv_menu_name = (TextView) view.findViewById(R.id.tv_menu_name);
  }
}
