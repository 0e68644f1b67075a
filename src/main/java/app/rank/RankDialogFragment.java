/*
 * Shows a ranking dialog with four swipeable pages built from one JSON string passed in the
 * arguments. newInstance stores the string and onCreate reads it back. onCreateView adds the four
 * tabs. onViewCreated parses the JSON, builds one list view per key in rankKeys order and binds
 * them to the pager and tabs. Missing or invalid JSON leaves the pager without an adapter.
 */
package app.rank;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;

import com.booking.rtlviewpager.RtlViewPager;
import com.google.android.material.tabs.TabLayout;
import com.synenix.chat.util.ImageUtil;
import com.synenix.xy.widget.MyTabLayout;
import com.solnovo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankDialogFragment extends DialogFragment {


    private String rank;
    /**
     * This order must match the tab titles added in onCreateView, because page i is built from
     * rankKeys[i] and shown under tab i.
     */
    private String[] rankKeys = {"day_rank", "week_rank", "month_rank", "all_rank"};
    private RtlViewPager viewPager;
    private MyTabLayout tabLayout;
    private List<View> pageViews;
    private String[] tabTitles;
    private RankPagerAdapter adapter;


    /**
     * The string goes into the argument bundle rather than a field so that it survives when the
     * system recreates the fragment.
     */
    public static RankDialogFragment newInstance(String rank) {
        RankDialogFragment fragment = new RankDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("RANK", rank);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one page: a vertical layout with a row for each JSON object in the array, each row
     * showing a rank number, a nickname and a blurred avatar.
     */
    private View buildRankList(JSONArray jsonArray) {
        LinearLayout rv = new LinearLayout(getContext());
        rv.setOrientation(LinearLayout.VERTICAL);
        if (jsonArray != null) {
            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Non-object entries are skipped but still use up an index, so with entries [obj,
                // null, obj] the rows read 1 and 3.
                if (jsonObject != null) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_rank_item, rv, false);
                    TextView tvNum = view.findViewById(R.id.tv_num);
                    TextView tvName = view.findViewById(R.id.tv_name);
                    ImageView ivAvatar = view.findViewById(R.id.iv_avatar);
                    ImageUtil.displayBlurred(jsonObject.optString("head_image"), ivAvatar, R.drawable.ic_head_male);
                    tvNum.setText(i + 1 + "");
                    tvName.setText(jsonObject.optString("nickname"));
                    rv.addView(view);
                }
            }
        }
        // Covers a null array, an empty one, or one holding no objects; the page then shows a
        // centred no-data message that fills the layout.
        if (rv.getChildCount() == 0){
            TextView tvEmpty = new TextView(getContext());
            tvEmpty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tvEmpty.setGravity(Gravity.CENTER);
            tvEmpty.setText(R.string.no_data);
            tvEmpty.setTextSize(16);
            tvEmpty.setTextColor(ContextCompat.getColor(getContext(), R.color.text_66));
            rv.addView(tvEmpty);
        }
        return rv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set in onCreate because the dialog style must be applied before the dialog is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
        if (getArguments() != null) {
            rank = getArguments().getString("RANK");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setWindowAnimations(R.style.rank);
        View view = inflater.inflate(R.layout.layout_rank, container, false);
        viewPager = view.findViewById(R.id.vp);
        tabLayout = view.findViewById(R.id.tl_video_rank);
        // The callbacks do nothing; tab switching is driven by the pager wiring in onViewCreated.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // Titles follow the same day, week, month and all order as rankKeys.
        tabTitles = new String[]{getString(R.string.rank_day), getString(R.string.rank_week), getString(R.string.rank_month), getString(R.string.rank_all)};
        for (String title : tabTitles) {
            tabLayout.addTab(title);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, rank stays null and only the tabs are shown, with no pages.
        if (rank != null) {
            try {
                JSONObject json = new JSONObject(rank);
                pageViews = new ArrayList<>();
                // Builds one page per key; a missing key yields a null array, which buildRankList
                // turns into the no-data page.
                for (int i = 0; i < rankKeys.length; i++) {
                    JSONArray jsonArray = json.optJSONArray(rankKeys[i]);
                    View rv = buildRankList(jsonArray);
                    pageViews.add(rv);
                }
                adapter = new RankPagerAdapter(pageViews);
                viewPager.setAdapter(adapter);
                // Mirrors pager swipes onto the wrapped tab layout so that the selected tab
                // follows the page.
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
                tabLayout.setupWithViewPager(viewPager);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves the prebuilt page views; each view is itself the key object returned from
     * instantiateItem, which is why isViewFromObject can compare identity.
     */
    private class RankPagerAdapter extends PagerAdapter {

        private List<View> pages;

        RankPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the view lets the same instance be added again when the page comes back
            // into range.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (pages != null) {
                View view = pages.get(position);
                container.addView(view);
                return view;
            } else {
                return null;
            }
        }
    }
}
