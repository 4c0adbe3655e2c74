/*
 * Applies the reply to a favourite request from FavoriteClickListener by its action code. Code 12
 * flags the shared current series and shows the fragment's favourite icon, and 13 clears the flag
 * and hides the icon, each with a toast.
 */
package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.util.ToastUtil;

class FavoriteCallback implements UrlResolver {
  final FavoriteClickListener listener;

  FavoriteCallback(FavoriteClickListener listener) {
      this.listener = listener;
  }

  @Override
  public String resolveUrl(int code, String message) {
      // Codes other than 12 and 13 change nothing, and null is returned either way.
      switch (code) {
      case 12:
          TvSeriesFragment.currentSeries.setFlagged(true);
          listener.owner.favIcon.setVisibility(View.VISIBLE);
          ToastUtil.makeText(listener.owner.getActivity(), "Add FAV Success").show();
          break;
      case 13:
          TvSeriesFragment.currentSeries.setFlagged(false);
          listener.owner.favIcon.setVisibility(View.GONE);
          ToastUtil.makeText(listener.owner.getActivity(), "Del FAV Success").show();
          break;
      default:
          break;
      }
      return null;
  }

  @Override
  public String resolveUrlWithParam(int code, String message,
          String params) {
      // This path shows one failure toast for either action and leaves the flag and the icon as
      // they were.
      ToastUtil.makeText(listener.owner.getActivity(), "Add ro del FAV Fail").show();
      return null;
  }
}
