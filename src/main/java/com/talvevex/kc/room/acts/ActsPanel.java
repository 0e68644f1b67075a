package com.talvevex.kc.room.acts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.room.widget.WidgetActiveGameView;
import com.talvevex.kc.room.widget.WidgetCalculateView;
import com.talvevex.kc.room.widget.WidgetGamePkView;
import com.talvevex.kc.room.widget.WidgetItemView;
import com.talvevex.kc.room.widget.WidgetLuckyView;
import com.talvevex.kc.room.widget.WidgetTreasureBoxView;
import com.xiaofeng.xchat_core.bean.FestivalEntry;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCalculateMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.TreasureBoxBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The column of room activity entries at the side of the room: the room's title entry, the
 * festival banner, the treasure box, the two lucky bags, the charm race and the game PK (each
 * with its time left) and the room game. Entries appear and go as the room's activities start
 * and end; a tap is passed to the {@link ActsPanelListener}.
 */
public class ActsPanel {

    public interface ActsPanelListener {
        /** The charm race entry was tapped. */
        void startCalculateTimer();

        /** A festival page was tapped (or zoomed): position in the given entries. */
        void onFestivalItemClick(View v, int position, List<FestivalEntry> selectEntries);

        /** The room game's close button was tapped. */
        void closeActiveGame();

        /** The room game entry was tapped. */
        void openGame();

        /** The game PK entry was tapped. */
        void onGamePkTapped();

        /** The title entry was tapped: the entries make way for the room menu. */
        void hideActs();

        /** The entries were shown again: the room game is brought up to date. */
        void onGameRefresh();

        /** Shows the game PK ranking (RoomActsModule opens it). */
        void showGameTab();

        /** A lucky bag entry was tapped. */
        void showActivityTab();

        /** The treasure box entry was tapped: its levels, progress and rewards. */
        void showTreasureBoxDetail();
    }

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_FESTIVAL = 2;
    private static final int TYPE_TREASURE_BOX = 3;
    private static final int TYPE_NORMAL_BAG = 4;
    private static final int TYPE_SUPER_BAG = 5;
    private static final int TYPE_CALCULATE = 6;
    private static final int TYPE_GAME_PK = 7;
    private static final int TYPE_GAME = 8;

    private final RecyclerView recyclerView;
    private final ActsPanelListener listener;
    private final ActsAdapter adapter = new ActsAdapter();

    private String title;
    private List<FestivalEntry> festivalEntries;
    private TreasureBoxBean treasureBox;
    private String normalBadge;
    private String superBadge;
    private CoreCalculateMsgAttachment calculate;
    private CoreCalculateMsgAttachment gamePk;
    private String gameIconUrl;
    /** Server clock less this clock, when the race's message came. */
    private long calculateClockOffset;
    private long gamePkClockOffset;

    public ActsPanel(RecyclerView recyclerView, ActsPanelListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
        }
    }

    /** The room's title entry; an empty title or isSelect false removes it. */
    public void setActsTitle(String title, boolean isSelect) {
        this.title = isSelect && !TextUtils.isEmpty(title) ? title : null;
        refresh();
    }

    /** The charm race entry with its time left; null or isSelect false removes it. */
    public void showCalculate(CoreCalculateMsgAttachment attachment, boolean isSelect) {
        calculate = isSelect ? attachment : null;
        calculateClockOffset = clockOffset(calculate);
        refresh();
    }

    /** The game PK entry with its time left; null or isSelect false removes it. */
    public void showGamePk(CoreCalculateMsgAttachment attachment, boolean isSelect) {
        gamePk = isSelect ? attachment : null;
        gamePkClockOffset = clockOffset(gamePk);
        refresh();
    }

    /** The normal lucky bag entry with the number of bags as its badge ("" for one bag). */
    public void setNormalBadge(String count, boolean isVisible) {
        normalBadge = isVisible ? (count == null ? "" : count) : null;
        refresh();
    }

    /** The super lucky bag entry, as setNormalBadge. */
    public void setSuperBadge(String count, boolean isVisible) {
        superBadge = isVisible ? (count == null ? "" : count) : null;
        refresh();
    }

    public void hideNormalBadge() {
        setNormalBadge(null, false);
    }

    public void hideSuperBadge() {
        setSuperBadge(null, false);
    }

    /** The room game entry (its icon); isShown false or an empty url removes it. */
    public void showGameIcon(String url, boolean isShown) {
        gameIconUrl = isShown && !TextUtils.isEmpty(url) ? url : null;
        refresh();
    }

    /** The treasure box entry with the gold sent towards it; null or isShow false removes it. */
    public void showTreasureBox(TreasureBoxBean treasureBoxBean, boolean isShow) {
        treasureBox = isShow ? treasureBoxBean : null;
        refresh();
    }

    /** The festival pages; null or empty removes the banner. */
    public void setFestivalEntries(List<FestivalEntry> entries) {
        festivalEntries = entries == null || entries.isEmpty() ? null : new ArrayList<>(entries);
        refresh();
    }

    /** The entries are shown (again) over the room. */
    public void onActsLayoutShown() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (listener != null) {
            listener.onGameRefresh();
        }
    }

    /** The entries went back to their place beside the seats. */
    public void onActsLayoutReset() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /** Stops the entries' countdowns. */
    public void release() {
        calculate = null;
        gamePk = null;
        refresh();
    }

    private void refresh() {
        List<Integer> types = new ArrayList<>();
        if (title != null) {
            types.add(TYPE_TITLE);
        }
        if (festivalEntries != null) {
            types.add(TYPE_FESTIVAL);
        }
        if (treasureBox != null) {
            types.add(TYPE_TREASURE_BOX);
        }
        if (normalBadge != null) {
            types.add(TYPE_NORMAL_BAG);
        }
        if (superBadge != null) {
            types.add(TYPE_SUPER_BAG);
        }
        if (calculate != null) {
            types.add(TYPE_CALCULATE);
        }
        if (gamePk != null) {
            types.add(TYPE_GAME_PK);
        }
        if (gameIconUrl != null) {
            types.add(TYPE_GAME);
        }
        adapter.setTypes(types);
    }

    private static long clockOffset(CoreCalculateMsgAttachment attachment) {
        return attachment != null && attachment.getSystem_time() > 0 ? attachment.getSystem_time() - System.currentTimeMillis() : 0;
    }

    /** Time left of a race in milliseconds, from its end in the server's clock. */
    private static long timeLeft(CoreCalculateMsgAttachment attachment, long clockOffset) {
        long end = attachment.getReal_end_long_time() > 0 ? attachment.getReal_end_long_time() : attachment.getEnd_long_time();
        return Math.max(0, end - (System.currentTimeMillis() + clockOffset));
    }

    private class ActsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Integer> types = new ArrayList<>();

        void setTypes(List<Integer> newTypes) {
            types.clear();
            types.addAll(newTypes);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return types.size();
        }

        @Override
        public int getItemViewType(int position) {
            return types.get(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view;
            switch (viewType) {
                case TYPE_FESTIVAL:
                    view = new WidgetsView(context);
                    break;
                case TYPE_TREASURE_BOX:
                    view = new WidgetTreasureBoxView(context);
                    break;
                case TYPE_NORMAL_BAG:
                case TYPE_SUPER_BAG:
                    view = new WidgetLuckyView(context);
                    break;
                case TYPE_CALCULATE:
                    view = new WidgetCalculateView(context);
                    break;
                case TYPE_GAME_PK:
                    view = new WidgetGamePkView(context);
                    break;
                case TYPE_GAME:
                    view = new WidgetActiveGameView(context);
                    break;
                case TYPE_TITLE:
                default:
                    view = new WidgetItemView(context);
                    break;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            int type = types.get(position);
            switch (type) {
                case TYPE_TITLE:
                    ((WidgetItemView) view).setDesc(title);
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.hideActs();
                        }
                    });
                    break;
                case TYPE_FESTIVAL:
                    bindFestivals((WidgetsView) view);
                    break;
                case TYPE_TREASURE_BOX: {
                    WidgetTreasureBoxView boxView = (WidgetTreasureBoxView) view;
                    boxView.setTreasureBoxIcon(R.drawable.ic_chatroom_msg_treasure_box);
                    long required = treasureBox.getRequiredGold();
                    boxView.setTreasureBoxProgress(required > 0
                            ? (int) Math.min(100, treasureBox.getSendGold() * 100 / required) : 0);
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.showTreasureBoxDetail();
                        }
                    });
                    break;
                }
                case TYPE_NORMAL_BAG:
                case TYPE_SUPER_BAG: {
                    WidgetLuckyView bagView = (WidgetLuckyView) view;
                    boolean normal = type == TYPE_NORMAL_BAG;
                    bagView.setBackground(normal ? R.drawable.bg_lucky_bag_normal : R.drawable.bg_lucky_bag_super);
                    bagView.setDesc(normal ? normalBadge : superBadge);
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.showActivityTab();
                        }
                    });
                    break;
                }
                case TYPE_CALCULATE:
                    ((WidgetCalculateView) view).setCalculateTime(calculate.isCalculateTimeRace() ? timeLeft(calculate, calculateClockOffset) : -1);
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.startCalculateTimer();
                        }
                    });
                    break;
                case TYPE_GAME_PK:
                    ((WidgetGamePkView) view).setGamePkTime(timeLeft(gamePk, gamePkClockOffset));
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onGamePkTapped();
                        }
                    });
                    break;
                case TYPE_GAME:
                    ((WidgetActiveGameView) view).setBackgroundUrl(gameIconUrl);
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.openGame();
                        }
                    });
                    view.setOnLongClickListener(v -> {
                        if (listener != null) {
                            listener.closeActiveGame();
                        }
                        return true;
                    });
                    break;
                default:
                    break;
            }
        }

        private void bindFestivals(WidgetsView widgetsView) {
            final List<FestivalEntry> entries = festivalEntries;
            List<WidgetData<?>> pages = new ArrayList<>();
            for (FestivalEntry entry : entries) {
                WidgetData<WidgetItemView> page = new WidgetData<WidgetItemView>(entry.getPic(), "") {
                    @Override
                    protected WidgetItemView createView(Context context, WidgetData data) {
                        view = new WidgetItemView(context);
                        return view;
                    }
                };
                page.setType(TYPE_FESTIVAL);
                page.setFestival(entry);
                pages.add(page);
            }
            widgetsView.setWidgets(pages, recyclerView != null ? recyclerView.getHandler() : null);
            widgetsView.setBannerListener((data, position) -> {
                if (listener != null) {
                    listener.onFestivalItemClick(widgetsView, position, entries);
                }
            });
            widgetsView.setIExpandClick((entry, position) -> {
                if (listener != null) {
                    listener.onFestivalItemClick(widgetsView, position, entries);
                }
            });
        }
    }
}
