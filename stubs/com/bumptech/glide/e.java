// Stand-in for the one class of an outside library that the platform view calls: dp to pixels.
package com.bumptech.glide;

import android.content.Context;

import util.ViewUtils;

public final class e {
  public static float a(Context context, float dp) {
    return ViewUtils.dpToPx(context, dp);
  }
}
