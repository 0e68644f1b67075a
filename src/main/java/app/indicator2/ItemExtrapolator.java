/*
 * Returns layout bounds for an indicator position. A position inside the list is looked up
 * directly. Any other position copies the nearest end item, shifted sideways by whole item widths,
 * with its top and bottom unchanged.
 */
package app.indicator2;

import android.annotation.TargetApi;
import android.os.Build;

import app.indicator.BannerInfo;

import java.util.List;

/**
 * position 超出列表范围时，以首项或末项为基准，按其宽度外推出对应 item 的位置。
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ItemExtrapolator {

    public static BannerInfo extrapolate(List<BannerInfo> list, int position) {
        if (position >= 0 && position <= list.size() - 1) {
            return list.get(position);
        }

        BannerInfo ret = new BannerInfo();
        BannerInfo border; //以哪个为基准外推，左边为第0个，右边为第n个
        int index; //当前和边界值相差步长
        if (position < 0) {
            index = position;
            border = list.get(0);
        } else {
            // Example: with 3 items, position 4 gives index 4 - 3 + 1 = 2, two widths past the
            // last item; position -1 gives index -1, one width before the first item.
            index = position - list.size() + 1;
            border = list.get(list.size() - 1);
        }

        ret.left = border.left + index * border.width();
        ret.top = border.top;
        ret.right = border.right + index * border.width();
        ret.bottom = border.bottom;

        ret.contentLeft = border.contentLeft + index * border.width();
        ret.contentTop = border.contentTop;
        ret.contentRight = border.contentRight + index * border.width();
        ret.contentBottom = border.contentBottom;
        return ret;
    }
}
