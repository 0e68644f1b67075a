/*
 * Queue item for MePresenter that carries an animation's type code, a level and a sort flag.
 * Instances start empty and are filled through the setters before being handed to an animation
 * view.
 */
package app.anim;

public class AnimationInfo implements MePresenter.QueueItem {

    private static final String TAG = "a";

    /**
     * Values meant for setType; setType stores any int without checking it against these.
     */
    public static final int TYPE_ANIM_GAME = 1;
    public static final int TYPE_ANIM_ENTRY = 2;
    public static final int TYPE_ANIM_BIG_GIFT = 3;
    public static final int TYPE_ANIM_ALL_USER = 4;
    public static final int TYPE_ANIM_LUCKY_GIFT = 5;
    public static final int TYPE_ANIM_CP_BROTHER_GIFT = 6;
    public static final int TYPE_ANIM_LUCKY_BAG = 7;
    public static final int TYPE_ANIM_TREASURE_BOX = 8;


    private int mType;
    private int level;

    /**
     * Starts false and changes only through setSort.
     */
    private boolean isSort = false;

    public AnimationInfo() {
    }


    public int getLevel() {
        return level;
    }

    public int getType() {
        return mType;
    }

    public boolean isSort() {
        return isSort;
    }


    @Override
    public int level() {
        return 0;
    }

    public long roomId() {
        return 0;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSort(boolean sort) {
        isSort = sort;
    }

    public void setType(int type) {
        mType = type;
    }

}
