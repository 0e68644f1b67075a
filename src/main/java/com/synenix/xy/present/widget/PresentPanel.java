/*
 * Implements a hidden-by-default gift picker that pages gifts and backpack items in grids of
 * eight, lets the user choose a send count from a slide-in menu, and hands the chosen item to a
 * PanelListener. setData fetches the backpack over HTTP and then calls setAdapter, which rebuilds
 * the pager pages and page dots. selectedIndex is one flat index over all pages: page times eight
 * plus position, with backpack indices offset by pageCount times eight. isArab must be set before
 * setup or setAdapter, since those and the lazily built menu animators read it once.
 */
package com.synenix.xy.present.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import app.present.PresentAdapter;
import app.present.PresentData;
import app.present.PresentPagerAdapter;
import app.session.UserSessionManager;
import app.userinfo.UserInfo2;
import app.network.AppHelper;
import app.network.HttpClient;

import com.booking.rtlviewpager.RtlViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.chat.util.CommonUtil;
import com.synenix.chat.util.DebugLog;
import com.synenix.chat.util.AppConfig;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.BackpackGiftModel;
import com.synenix.xy.present.bean.Present;
import com.solnovo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresentPanel extends FrameLayout implements View.OnClickListener {

    public enum ThemeMode {
        Dark, Light
    }

    public enum UserMode {
        MALE, FEMALE
    }

    private PresentData presentData;
    private RtlViewPager viewPager;
    private PanelListener listener;
    /**
     * Send count chosen from the number menu; 1 sends the item as is, any other value sends a copy
     * carrying this count.
     */
    private int num = 1;
    /**
     * Flat index over every page, pageIndex * 8 + position; for example page 1, position 3 gives
     * 11.
     */
    private int selectedIndex = 0;
    private ThemeMode themeMode;
    private UserMode userMode;
    private AnimatorSet showAnimator, hideAnimator;

    private LinearLayout titleLayout;
    private LinearLayout ovalsLayout;
    private TextView balanceText;
    private LinearLayout menuLayout;
    private TextView menuNumText;
    private ImageView arrowImage;

    private LinearLayout sendButton;
    private LinearLayout menuButton;
    private TextView chargeText;

    /**
     * Set by the pager's page listener: true once the page shown is past the last gift page.
     */
    private boolean inBackpack;

    /**
     * Number of gift grid pages; it is also the pager index of the first backpack page and the
     * offset used to turn selectedIndex into a backpack list index.
     */
    private int pageCount;
    private TextView backpackTab;
    private TextView giftTab;
    private int limit = 100;
    private List<View> gridPages;
    private List<View> dotViews;
    private boolean isArab; // rtl
    /**
     * Ids of the eight count buttons in the menu; onClick reads each button's tag as its count.
     */
    private final int[] numButtonIds = new int[]{
            R.id.layout_1,
            R.id.layout_50,
            R.id.layout_5,
            R.id.layout_99,
            R.id.layout_10,
            R.id.layout_520,
            R.id.layout_30,
            R.id.layout_999,
    };




    public PresentPanel(Context context) {
        this(context, null);
    }

    public PresentPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresentPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from the constructor, so chargeText, menuButton and the tabs exist before
     * onFinishInflate uses them.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_present_panel, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PresentPanel);
        int index = typedArray.getInt(R.styleable.PresentPanel_panelMode, 0);
        // panelMode 0 maps to Dark and 1 to Light; any other value throws
        // ArrayIndexOutOfBoundsException.
        themeMode = ThemeMode.values()[index];

        index = 0;
        // Starts as MALE until setup supplies the real mode.
        userMode = UserMode.values()[index];
        typedArray.recycle();

        backpackTab = findViewById(R.id.tv_tab_backpack);
        giftTab = findViewById(R.id.tv_tab_gift);

        sendButton = findViewById(R.id.tv_present2);
        menuButton = findViewById(R.id.btn_menu);
        chargeText =   findViewById(R.id.tv_charge);

        backpackTab.setOnClickListener(this);
        giftTab.setOnClickListener(this);

        sendButton.setOnClickListener(this);

        findViewById(R.id.rl_container_bottom).setOnClickListener(this);

        UserInfo2 user = UserSessionManager.getInstance().getSession();
        // For a session user with sex 2 the icon next to the balance is hidden.
        if (user != null && user.getSex() == 2) {
            findViewById(R.id.iv_icon).setVisibility(GONE);
        }

        // The panel starts hidden and becomes visible only through show().
        setVisibility(GONE);
    }

    /**
     * Posts the user id, then fills presentData's selected list with the backpack items before
     * rebuilding the pages.
     */
    private void loadBackpack(final PresentData presentData) {
        HttpClient.Params params = new HttpClient.Params();
        params.put("user_id", ""+AppConfig.getInstance().getUserId());

        AppHelper.get("/app/user/backpack.php", params, new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean isSuccess, JSONObject object) {
                Log.i("BACKPACK",object.toString());
                try {
                    JSONObject jsonObject = object.optJSONObject("data");
                    int backpack = jsonObject.optInt("result");
                    // Result 2 and result 3 both return before setAdapter, so the pages are not
                    // rebuilt; result 2 also notifies the main activity.
                    if (backpack == 2) {
                        LokApp.getInstance().notifyMainActivity();
                        return;
                    } else if (backpack == 3) {
                        return;
                    }
                    else if (backpack == 1) {
                        JSONArray data = jsonObject.optJSONArray("msg");
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<BackpackGiftModel>>() {
                        }.getType();
                        // The "msg" array is parsed into BackpackGiftModel objects and each is
                        // converted with toPresent.
                        List<BackpackGiftModel> presentList = gson.fromJson(data.toString(), listType);

                        List<Present> selected = new ArrayList<>(presentList.size());
                        for (BackpackGiftModel m : presentList) {
                            selected.add(toPresent(m));
                        }
                        presentData.setSelected(selected);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Also reached when the result is some other value or parsing threw; the pages are
                // then built with whatever selected list presentData already had.
                setAdapter(presentData);
            }
        });

    }

    /**
     * Fetches the user's info, stores gift_count on the session user, and shows it in the balance
     * text only for a session user with sex 1.
     */
    private void refreshBalance() {
        AppHelper.get("/app/user/my_info.php", null , new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean isSuccess, JSONObject object) {
                if (isSuccess && object.optInt("code") == 200) {
                    JSONObject o = object.optJSONObject("data");
                    // Nothing happens unless the call succeeded, code is 200 and result is 1; a
                    // gift_count that is not numeric is caught and leaves the balance unchanged.
                    if (o.optInt("result") == 1) {
                        String giftCount = o.optJSONObject("msg").optString("gift_count");
                        try {
                            int g = Integer.parseInt(giftCount);
                            UserSessionManager.getInstance().getUser().setGiftCount(g);

                            UserInfo2 me = UserSessionManager.getInstance().getSession();
                            if (me != null && me.getSex() == 1) {
                                balanceText.setText(String.valueOf(g));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            }
        });
    }

    /**
     * num and gift_id are parsed as ints; a non-numeric value throws, which loadBackpack's catch
     * swallows, so setSelected is skipped.
     */
    private Present toPresent(BackpackGiftModel m) {
        Present p = new Present();
         p.setNum(Integer.parseInt(m.getNum()));
         p.setImg(m.getPhoto_url());
         p.setId(Integer.parseInt(m.getGift_id()));
         p.setName(m.getName());
         // Type 1 marks a backpack item; decrementGift and the send path check for it.
         p.setType(1); //backpack
        return p;
    }

    private void buildPages() {
        gridPages = new ArrayList<>();
        // Eight items per page, rounded up: 17 gifts give ceil(17 / 8.0) = 3 pages.
        pageCount = (int) Math.ceil(presentData.getPresents().size() / 8.0F);

        int selectedPages = 0;
        if (presentData.getSelected() != null) {
            selectedPages = (int) Math.ceil(presentData.getSelected().size() / 8.0F);
        }

        for (int i = 0; i < pageCount; i++) {
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(4);
            gridView.setGravity(Gravity.CENTER);
            // Each grid gets the full gift list plus its own page index i.
            gridView.setAdapter(new PresentAdapter(getContext(), themeMode, userMode, presentData.getPresents(), i));
            final int index = i;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // index is the pager index of this grid, so selectItem can find the same
                    // GridView in gridPages.
                    selectItem(index, position);
                    updateBalanceText();
                }
            });
            gridPages.add(gridView);
        }

        // With no backpack items a single empty page is added, so the backpack tab still has a
        // page at index pageCount.
        if (selectedPages == 0) {
            View selectedEmptyPage = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
            gridPages.add(selectedEmptyPage);

        }

        for (int i = 0; i < selectedPages; i++) {
            // Backpack grids sit after the gift pages, so their pager index is pageCount + i,
            // while the adapter gets the local page index i.
            final int index = pageCount + i;
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(4);
            gridView.setGravity(Gravity.CENTER);
            gridView.setAdapter(new PresentAdapter(getContext(), themeMode, userMode, presentData.getSelected(), i));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectItem(index, position);
                    updateBalanceText();
                }
            });
            gridPages.add(gridView);
        }

        // Every page change recolors the dots and the tabs, switches the send button style and
        // sets inBackpack.
        viewPager.setAdapter(new PresentPagerAdapter(gridPages));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int ovalCount = dotViews.size();

                //here need care the rtl
                if (position < ovalCount) {
                    // Resets all dots before marking the one for this page.
                    for (int i = 0; i < ovalCount; i++) {
                        dotViews.get(i).setBackgroundResource(R.drawable.oval_normal);
                    }

                    int dotIndex = position;
                    // In RTL the dots run the other way: with 3 dots, page 0 lights dot 2.
                    if (isArab) {
                        dotIndex = (ovalCount - 1) - position;
                    }
                    dotViews.get(dotIndex).setBackgroundResource(R.drawable.oval_selected);
                }
                // Pages past the last gift page (empty page or backpack grids) hide the balance,
                // charge text and count menu button.
                if (position > pageCount - 1) {
                    backpackTab.setTextColor(getResources().getColor(R.color.color_theme_purple));
                    giftTab.setTextColor(getResources().getColor(R.color.text_70));
                    sendButton.setBackgroundResource(R.drawable.shape_gift_send);
                    setViewVisible(false);
                    inBackpack = true;
                } else {
                    backpackTab.setTextColor(getResources().getColor(R.color.text_70));
                    giftTab.setTextColor(getResources().getColor(R.color.color_theme_purple));
                    sendButton.setBackgroundResource(isArab ? R.drawable.bg_gif_right_arab : R.drawable.bg_gif_right);
                    menuButton.setBackgroundResource(isArab ? R.drawable.bg_gif_left_arab : R.drawable.bg_gif_left);
                    setViewVisible(true);
                    inBackpack = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the initial LTR or RTL backgrounds and texts, since onPageSelected is not run for
        // the first page.
        sendButton.setBackgroundResource(isArab ? R.drawable.bg_gif_right_arab : R.drawable.bg_gif_right);
        menuButton.setBackgroundResource(isArab ? R.drawable.bg_gif_left_arab : R.drawable.bg_gif_left);
        chargeText.setText(isArab ? R.string.recharge_title_arab : R.string.recharge_title);
        giftTab.setText(isArab ? R.string.gift_arab :R.string.gift);
        backpackTab.setText(isArab ? R.string.gift_package_arab : R.string.gift_package);
    }

    /**
     * Draws one dot per page in ovalsLayout, with the first page's dot lit.
     */
    private void buildDots() {
        int totalPage = gridPages.size();
        // With a single page or none, no dots are built.
        if (totalPage < 2) {
            return;
        }

        // Dots from an earlier build are removed so a repeated setAdapter does not add a second
        // row.
        if (dotViews != null) {
            for (View old : dotViews) {
                ovalsLayout.removeView(old);
            }
        }
        dotViews = new ArrayList<>();
        int w = dp(5);
        int h = dp(5);
        int left = dp(2);
        int right = dp(2);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        lp.setMargins(left, 0, right, 0);

        for (int i = 0; i < totalPage; i++) {
            View view = new View(getContext());
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.oval_normal);
            view.setVisibility(VISIBLE);
            ovalsLayout.addView(view);
            dotViews.add(view);
        }

        // In RTL page 0 is the last dot, matching the mapping in onPageSelected.
        dotViews.get(isArab ? (dotViews.size() - 1) : 0).setBackgroundResource(R.drawable.oval_selected);
    }

    /**
     * Multiplies dp by density plus 0.5; at density 2.0, dp(5) gives (int) (5 * 2.5) = 12.
     */
    private int dp(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * (scale + 0.5f));
    }


    /**
     * In FEMALE mode only, shows the diamond price of the selected item in the balance text,
     * reading from the backpack list or the gift list according to inBackpack.
     */
    private void updateBalanceText() {
        if (userMode == UserMode.FEMALE) {
            if (presentData == null || presentData.getPresents() == null) {
                return;
            }
            List<Present> presentList;
            if (inBackpack) {
                presentList = presentData.getSelected();
            } else {
                presentList = presentData.getPresents();
            }
            if (presentList != null) {
                // backpack pages follow the gift pages, so their indices are offset
                int index = inBackpack ? selectedIndex - pageCount * 8 : selectedIndex;
                // Indices outside the chosen list leave the text unchanged.
                if (index >= 0 && index < presentList.size()) {
                    Present p = presentList.get(index);
                    p.getPrice();
                    balanceText.setText(CommonUtil.createDiamondPriceText(p.getDiamondPrice(), ContextCompat.getColor(LokApp.getInstance(), R.color.text_orange)));
                }
            }
        }
    }

    /**
     * Turns a tapped grid cell into selectedIndex and moves the highlight to it.
     */
    private void selectItem(int pageIndex, int position) {
        int index = pageIndex * 8 + position;
        // Tapping the cell that is already selected does nothing, so adapters are cleared only
        // when the selection changes.
        if (selectedIndex != index) {
            selectedIndex = index;
            int count = gridPages.size();
            for (int i = 0; i < count; i++) {
                // The empty backpack page is not a GridView, so it is skipped.
                if (gridPages.get(i) instanceof GridView) {
                    PresentAdapter adapter = (PresentAdapter) ((GridView) gridPages.get(i)).getAdapter();
                    adapter.clearSelection();
                }
            }
            if (gridPages.get(pageIndex) instanceof GridView) {
                PresentAdapter adapter = (PresentAdapter) ((GridView) gridPages.get(pageIndex)).getAdapter();
                adapter.selectPosition(position);
            }
        }
    }

    /**
     * Slides the count menu in from one screen width away while turning the arrow from 0 to 180
     * degrees over 100 ms.
     */
    private void showMenu() {
        // The animator set is built once and reused, so the screen width and isArab read here stay
        // fixed afterwards.
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            int screenWidth = CommonUtil.getScreenWidth(getContext());
            int menuWidth;
             menuWidth = screenWidth;
            // In RTL the menu comes in from the left, so the start offset is negative.
            if (isArab) {
                menuWidth = -menuWidth;
            }
            ObjectAnimator layoutAnimator = ObjectAnimator.ofFloat(menuLayout, "translationX", menuWidth, 0);
            layoutAnimator.setStartDelay(1);
            layoutAnimator.setDuration(100);
            layoutAnimator.setInterpolator(new AccelerateInterpolator());
            layoutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The menu is made visible at animation start so it is shown while it slides
                    // in.
                    menuLayout.setVisibility(VISIBLE);
                }
            });
            ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", 0, 180);
            iconAnimator.setStartDelay(1);
            iconAnimator.setDuration(100);
            iconAnimator.setInterpolator(new AccelerateInterpolator());

            showAnimator.playTogether(layoutAnimator, iconAnimator);
        }

        showAnimator.start();

    }

    /**
     * Reverse of showMenu: slides the menu out and turns the arrow back to 0, built once like
     * showMenu's set.
     */
    private void hideMenu() {
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            int screenWidth = CommonUtil.getScreenWidth(getContext());
            int menuWidth;
             menuWidth = screenWidth;
            if (isArab) {
                menuWidth = -menuWidth;
            }
            ObjectAnimator layoutAnimator = ObjectAnimator.ofFloat(menuLayout, "translationX", 0, menuWidth);
            layoutAnimator.setStartDelay(1);
            layoutAnimator.setDuration(100);
            layoutAnimator.setInterpolator(new AccelerateInterpolator());
            layoutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // The menu is hidden only after the slide ends, so the slide stays visible.
                    menuLayout.setVisibility(GONE);
                }
            });
            ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", 180, 0);
            iconAnimator.setStartDelay(1);
            iconAnimator.setDuration(100);
            iconAnimator.setInterpolator(new AccelerateInterpolator());
            hideAnimator.playTogether(layoutAnimator, iconAnimator);
        }

        hideAnimator.start();

    }

    /**
     * Returns true when the menu was open, and callers then treat the tap or back press as used up
     * by closing it.
     */
    private boolean hideMenuIfShown() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            hideMenu();
            return true;
        }
        return false;
    }

    /**
     * Hides the panel and tells the listener, if one is set.
     */
    private void hideSelf() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onHide();
        }
    }

    /**
     * Stores the count and writes it into the menu label through an HTML-formatted string.
     */
    private void setNum(int number) {

        num = number;
        if (menuNumText != null) {
            // Light theme uses its own label string; dark theme picks the RTL or LTR variant.
            if (themeMode == ThemeMode.Light) {
                menuNumText.setText(Html.fromHtml(getContext().getString(R.string.text_light_menu_num, number)));
            } else {
                int res;
                if (isArab) {
                    res = R.string.text_dark_menu_num_arab;
                } else {
                    res = R.string.text_dark_menu_num;
                }
                menuNumText.setText(Html.fromHtml(getContext().getString(res, number)));
            }
        }
    }

    /**
     * Lowers the stock of one backpack item by one and refreshes its grid cell; non-backpack items
     * are left alone.
     */
    public void decrementGift(Present selectPresent) {
        Present matchedPresent = null;
        int index=0;
        if (selectPresent.getType() == 1) {
            if (presentData.getSelected() != null) {
            for (int i = 0; i < presentData.getSelected().size(); i++) {



                if (presentData.getSelected().get(i).getId() == selectPresent.getId()) {
                    matchedPresent = presentData.getSelected().get(i);
                    // Only the first item with a matching id is changed, then the loop stops.
                    int newNum =  presentData.getSelected().get(i).getNum() - 1;
                    presentData.getSelected().get(i).setNum(newNum);
                    matchedPresent.setNum(newNum);
                    index = i;
                    break;
                }
            }

            // If no id matched, matchedPresent stays null and nothing is refreshed.
            int pageIndex = pageCount + (index / 8);
        // For example, a match at list index 10 with pageCount 3 refreshes pager page 3 + 10 / 8 =
        // 4.
        if (matchedPresent != null) {
            if (gridPages.get(pageIndex) instanceof GridView) {
                PresentAdapter adapter = (PresentAdapter) ((GridView) gridPages.get(pageIndex)).getAdapter();
                adapter.updatePrice(matchedPresent);
            }
        }
      }
    }
    }

    /**
     * Logs the stored gift count, then fetches it again through refreshBalance.
     */
    public void refreshGolds() {
        DebugLog.logInfo("refreshGolds", "========================> " + UserSessionManager.getInstance().getUser().getGift_count());
       refreshBalance();
    }

    /**
     * Shows or hides the balance, charge text and count menu button together.
     */
    private void setViewVisible(boolean visible) {
        findViewById(R.id.tv_balance).setVisibility(visible ? VISIBLE : GONE);
        chargeText.setVisibility(visible ? VISIBLE : GONE);
        menuButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Applies the user mode and title, then builds the pages; call setArabLanguage first so the
     * labels and backgrounds use the right direction.
     */
    public void setup(PresentData data, UserMode userMode, int maxNumberGift, String title) {
        this.userMode = userMode;
        this.limit = maxNumberGift;
        // setAdapter sets tv_present3's text, so the title is written after it to take effect.
        setAdapter(data);
        ((TextView) findViewById(R.id.tv_present3)).setText(title);
        // FEMALE mode hides the charge text and labels the count buttons with the "ge" strings,
        // replacing any labels setAdapter set.
        if (userMode == UserMode.FEMALE) {
            chargeText.setVisibility(GONE);

            ((TextView) findViewById(R.id.tv_unit_1)).setText(getResources().getString(isArab?R.string.ge_arab:R.string.ge, 1));
            ((TextView) findViewById(R.id.tv_unit_2)).setText(getResources().getString(isArab?R.string.ge_arab:R.string.ge, 5));
            ((TextView) findViewById(R.id.tv_unit_3)).setText(getResources().getString(isArab?R.string.ge_arab:R.string.ge, 10));
            ((TextView) findViewById(R.id.tv_unit_4)).setText(getResources().getString(isArab?R.string.ge_arab:R.string.ge, 30));
            ((TextView) findViewById(R.id.tv_unit_5)).setText(getResources().getString(isArab?R.string.ge_arab:R.string.ge, 50));
            ((TextView) findViewById(R.id.tv_unit_6)).setText(getResources().getString(isArab?R.string.ge_arab:R.string.ge, 99));
            ((TextView) findViewById(R.id.tv_unit_7)).setText(getResources().getString(isArab?R.string.ge_arab:R.string.ge, 520));
            ((TextView) findViewById(R.id.tv_unit_8)).setText(getResources().getString(isArab?R.string.ge_arab:R.string.ge, 999));
        }

    }

    /**
     * The balance refresh and onShow run only when a listener is set.
     */
    public void show() {
        setVisibility(VISIBLE);
        if (listener != null) {
            refreshBalance();
            listener.onShow();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Setting click listeners on these views makes them clickable, so taps stop here; the
        // branch itself does nothing.
        if (id == R.id.layout_ovals || id == R.id.rl_container_bottom) {

        } else if (id == R.id.tv_charge) {

            // When the menu is open the first tap only closes it, and the charge callback is
            // skipped.
            if (!hideMenuIfShown() && listener!=null)  {
                listener.onChargeClick();
                return;
            }
        } else if (id == R.id.tv_present2) {
            // Sending first passes the VIP check; if it fails nothing is sent.
            if (!CommonUtil.checkNeedVip(getContext(), 1)) {
                return;
            }
            // Also needs a closed menu, a listener and loaded data.
            if (!hideMenuIfShown() && listener != null && presentData != null) {
                Present present = null;
                if (inBackpack) {
                    List<Present> presentList = presentData.getSelected();
                    // Backpack selections are stored with the gift pages' offset, so it is removed
                    // here; for example with pageCount 3, selectedIndex 26 gives backpack index 2.
                    int index = selectedIndex - pageCount * 8;
                    if (presentList != null && index < presentList.size() && index >= 0) {
                        present = presentList.get(index);
                    }
                } else {
                    List<Present> presentList = presentData.getPresents();
                    if (presentList != null && selectedIndex < presentList.size()) {
                        present = presentList.get(selectedIndex);
                    }
                }

                if (present != null) {
                    // A backpack item with none left shows a tip instead of being sent.
                    if (present.getType() == 1 && present.getNum() == 0) {
                        CommonUtil.showVipTip(getContext(), R.string.gift_send_out);
                        return;
                    }
                    if (num == 1) {
                        listener.onSendGift(present);
                    } else {
                        // A copy carries the count, so the item in the list is not changed.
                        Present tempPresent = present.copy();
                        tempPresent.setCount(num);
                        listener.onSendGift(tempPresent);
                    }
                }
            }
            return;
        } else if (id == R.id.layout_blank_0) {
            handleBack();
            return;
        }
        else if (id == R.id.layout_blank_1 || id == R.id.layout_blank_2) {
            hideMenu();
        } else if (id == R.id.btn_menu) {
            if (menuLayout.getVisibility() == View.VISIBLE) {
                hideMenu();
            } else {
                showMenu();
            }
        }  else if (id == R.id.layout_1
                || id == R.id.layout_50
                || id == R.id.layout_5
                || id == R.id.layout_99
                || id == R.id.layout_10
                || id == R.id.layout_520
                || id == R.id.layout_30
                || id == R.id.layout_999) {

            hideMenu();
            // Each count button's tag must be a numeric string; a tag of "99" sets the send count
            // to 99.
            int number = Integer.parseInt((String) v.getTag());
            setNum(number);
            updateBalanceText();
        } else if (id == R.id.tv_tab_gift) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tv_tab_backpack) {
            // Jumps to the first page after the gift pages, which is the empty page or the first
            // backpack grid.
            viewPager.setCurrentItem(pageCount);
        }
    }

    /**
     * Finds the remaining child views and wires their clicks; buildPages, buildDots and the menu
     * code use the views found here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (RtlViewPager) findViewById(R.id.vp);
        titleLayout = (LinearLayout) findViewById(R.id.ll_layout_present_panel_title);
        ovalsLayout = (LinearLayout) findViewById(R.id.layout_ovals);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        menuLayout = (LinearLayout) findViewById(R.id.layout_menu);
        menuNumText = (TextView) findViewById(R.id.tv_menu_num);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);
        // chargeText and menuButton were found in init, which runs in the constructor before this.
        chargeText.setOnClickListener(this);
        findViewById(R.id.tv_present2).setOnClickListener(this);

        findViewById(R.id.layout_blank_0).setOnClickListener(this);
        menuButton.setOnClickListener(this);
        ovalsLayout.setOnClickListener(this);
        findViewById(R.id.layout_blank_1).setOnClickListener(this);
        findViewById(R.id.layout_blank_2).setOnClickListener(this);


        // In Light theme the count buttons also get the light selector background.
        for (int id : numButtonIds) {
            View view = findViewById(id);
            view.setOnClickListener(this);
            if (themeMode == ThemeMode.Light) {
                view.setBackgroundResource(R.drawable.bg_num_menu_light_selector);
            }
        }
        setNum(num);
        // The title row always lays out left to right, even in RTL.
        titleLayout.setLayoutDirection(ViewCompat.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Closes the count menu if it is open; otherwise hides the whole panel.
     */
    public void handleBack() {
        if (hideMenuIfShown()) {
            return;
        }
        hideSelf();
    }

    /**
     * Replaces the data and rebuilds pages and dots, then updates the count label and texts.
     */
    public void setAdapter(PresentData data) {
        presentData = data;
        buildPages();
        buildDots();
        setNum(num);
        // For a session user with sex 1 the count buttons get the "hit" labels; setup's FEMALE
        // branch writes over these.
        if (UserSessionManager.getInstance().getUser().getSex() == 1) {
            ((TextView) findViewById(R.id.tv_unit_1)).setText(getResources().getString(isArab ? R.string.hit_arab : R.string.hit, 1));
            ((TextView) findViewById(R.id.tv_unit_2)).setText(getResources().getString(isArab ? R.string.hit_arab : R.string.hit, 5));
            ((TextView) findViewById(R.id.tv_unit_3)).setText(getResources().getString(isArab ? R.string.hit_arab : R.string.hit, 10));
            ((TextView) findViewById(R.id.tv_unit_4)).setText(getResources().getString(isArab ? R.string.hit_arab : R.string.hit, 30));
            ((TextView) findViewById(R.id.tv_unit_5)).setText(getResources().getString(isArab ? R.string.hit_arab : R.string.hit, 50));
            ((TextView) findViewById(R.id.tv_unit_6)).setText(getResources().getString(isArab ? R.string.hit_arab : R.string.hit, 99));
            ((TextView) findViewById(R.id.tv_unit_7)).setText(getResources().getString(isArab ? R.string.hit_arab : R.string.hit, 520));
            ((TextView) findViewById(R.id.tv_unit_8)).setText(getResources().getString(isArab ? R.string.hit_arab : R.string.hit, 999));
        }
        ((TextView) findViewById(R.id.tv_present3)).setText(isArab ? R.string.present_as_a_gift_arab :R.string.present_as_a_gift);
    }

    /**
     * Only affects views built or texted after this call, and menu animators not yet built.
     */
    public void setArabLanguage(boolean arab) {
      isArab = arab;
    }

    /**
     * MALE mode shows the given number; FEMALE mode ignores it and shows the selected item's
     * price.
     */
    public void setBalance(int balance) {
        if (userMode == UserMode.MALE) {
            balanceText.setText(String.valueOf(balance));
        } else {
            updateBalanceText();
        }
    }

    public void setOnItemClickListener(PanelListener listener) {
        this.listener = listener;
    }

    public void hide() {
        hideSelf();
    }

    /**
     * The panel is rebuilt only when the backpack request reaches setAdapter, not at the time of
     * this call.
     */
    public void setData(PresentData presentData) {
        loadBackpack(presentData);
    }

    /**
     * Callbacks the host supplies through setOnItemClickListener for charge, visibility changes
     * and gift sending.
     */
    public interface PanelListener {

        void onChargeClick();

        void onShow();

        void onHide();

        void onSendGift(Present present);
    }

}
