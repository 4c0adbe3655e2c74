package com.example.sansatbox.adapter;

import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.util.ToastUtil;

class FavResultHandler implements UrlResolver {
    final FavClickListener click;
    FavResultHandler(FavClickListener click){
        this.click = click;
    }
    @Override
    public String resolveUrl(int tag, String response) {
        switch (tag) {
            case 12 :
                click.item.setFlagged(true);
                click.adapter.notifyDataSetChanged();
                ToastUtil.makeText(click.context, "Add FAV Success").show();
                break;
            case 13 :
                click.item.setFlagged(false);
                click.adapter.notifyDataSetChanged();
                ToastUtil.makeText(click.context, "Del FAV Success").show();
                break;
            default:
                break;
        }

        return null;
    }

    @Override
    public String resolveUrlWithParam(int tag, String url, String response) {
        ToastUtil.makeText(click.context, "Add ro del FAV Fail").show();
        return null;
    }
}
