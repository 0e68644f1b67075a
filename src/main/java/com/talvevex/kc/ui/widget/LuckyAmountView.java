/*
 * A row of four selectable amount buttons. setContent writes a list of integers into the buttons,
 * stores each integer as the button's tag and highlights the second button. A tap goes through
 * onClick to setSelectedIndex, which tells the listener when the index changes, highlights only
 * that button and reads its tag into selectedAmount. getSelectAmount returns the tag value of the
 * button selected most recently by either path. setContent changes the highlight and amount
 * without touching selectedIndex or calling the listener.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.List;

public class LuckyAmountView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private CenterDrawableTextView[] amountViews;

    /**
     * Stays 0 until a button with an Integer tag is selected.
     */
    private int selectedAmount;
    /**
     * Starts at 0, so selecting the first button before any other produces no listener call.
     */
    private int selectedIndex;
    private AmountSelectListener listener;


    public LuckyAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initViews(context);
    }

    public LuckyAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initViews(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    private void initViews(Context context) {
        this.context = context;
        // Fixed at four slots, one per button id in the layout; setContent needs at least four
        // values to fill them.
        amountViews = new CenterDrawableTextView[4];
        LayoutInflater.from(context).inflate(R.layout.view_lucky_amount,this);
        amountViews[0] = findViewById(R.id.tv_amount_level_1);
        amountViews[0].setOnClickListener(this);
        amountViews[1] = findViewById(R.id.tv_amount_level_2);
        amountViews[1].setOnClickListener(this);
        amountViews[2] = findViewById(R.id.tv_amount_level_3);
        amountViews[2].setOnClickListener(this);
        amountViews[3] = findViewById(R.id.tv_amount_level_4);
        amountViews[3].setOnClickListener(this);

    }

    private void updateSelectedAmount(TextView textView) {
        // Only an Integer tag is read; any other tag, or none, keeps the previous amount.
        if (textView != null && textView.getTag() != null && textView.getTag() instanceof Integer) {
            selectedAmount = (int) textView.getTag();
        }
    }

    public void setSelectedIndex(int index) {
        // Runs before the range check, so the listener also hears out-of-range indices such as 5
        // or -1, and it hears them before the highlight changes.
        if (selectedIndex != index && listener != null) {
            listener.onAmountSelected(index);
        }
        // An out-of-range index changes no highlight, yet it is still stored as selectedIndex
        // below.
        if (EmptyUtils.isNotEmpty(amountViews) && index < amountViews.length && index >= 0) {
            for (int i = 0; i < amountViews.length; i++) {
                if (amountViews[i] != null) {
                    if (i == index) {
                        amountViews[i].setSelected(true);
                        updateSelectedAmount(amountViews[i]);
                    } else {
                        amountViews[i].setSelected(false);
                    }
                }
            }
        }
        selectedIndex = index;
    }

    public int getSelectAmount() {
        return selectedAmount;
    }

    @Override
    public void onClick(View view) {
        // Maps each button id to its slot; clicks from other views are ignored.
        if (view.getId() == R.id.tv_amount_level_1) {
            setSelectedIndex(0);
        } else if (view.getId() == R.id.tv_amount_level_2) {
            setSelectedIndex(1);
        } else if (view.getId() == R.id.tv_amount_level_3) {
            setSelectedIndex(2);
        } else if (view.getId() == R.id.tv_amount_level_4) {
            setSelectedIndex(3);
        }
    }

    public void setContent(List<Integer> values) {
        if (EmptyUtils.isNotEmpty(values) && EmptyUtils.isNotEmpty(amountViews)) {
            // A list shorter than four is ignored entirely; longer lists use only the first four,
            // so [10, 50, 100, 500, 1000] fills four buttons and makes 50 the selected amount.
            if (values.size() >= amountViews.length) {
                for (int i = 0; i < amountViews.length; i++) {
                    TextView amountView = amountViews[i];
                    if (amountView != null) {
                        amountView.setText(String.valueOf(values.get(i)));
                        amountViews[i].setTag(values.get(i));
                        // The second button is the default choice whenever content is set.
                        if (i == 1) {
                            amountViews[i].setSelected(true);
                            updateSelectedAmount(amountViews[i]);
                        } else {
                            amountViews[i].setSelected(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(AmountSelectListener listener) {
        this.listener = listener;
    }

    public interface AmountSelectListener {
        void onAmountSelected(int position);
    }
}
