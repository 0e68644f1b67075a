/*
 * Shows progress as a numerator over a denominator in an inflated red-envelope layout. When the
 * numerator reaches the denominator, it caps the shown numerator, sets the envelope image, makes
 * the view clickable and starts a handler loop. The loop reposts message 1 every 3000 ms for as
 * long as the layout is still reachable. The comparison uses the stored denominator, which starts
 * at 0, so call setDenominator before setNumerator: otherwise setNumerator(0) already counts as
 * reached.
 */
package com.synenix.xy.present.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synenix.chat.util.ImageUtil;
import com.solnovo.R;

import java.lang.ref.WeakReference;

public class RedEnvelopeLayout extends RelativeLayout{

    private TextView numeratorText;
    private TextView denominatorText;
    private ImageView envelopeImage;
    private int numerator;
    private int denominator;

    public RedEnvelopeLayout(Context context) {
        super(context);
        initViews(context);
    }

    public RedEnvelopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RedEnvelopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflating with attachToRoot true puts the layout's children under this view, which is
        // why the findViewById calls below can find them on this.
        LayoutInflater.from(context).inflate(R.layout.layout_red_envelope,this,true);
        numeratorText = findViewById(R.id.tv_red_envelope_numerator);
        denominatorText = findViewById(R.id.tv_red_envelope_denominator);
        envelopeImage = findViewById(R.id.imgv_red_envelope);
    }

    public void startLoop(){
        if(handler == null){
            handler = new RedEnvelopeHandler(this);
        }
        // The hasMessages check keeps a single repost chain, so calling startLoop twice still
        // gives one 3-second cycle rather than two interleaved ones.
        if(!handler.hasMessages(1)){
            handler.sendEmptyMessage(1);
        }
    }

    private RedEnvelopeHandler handler;

    @SuppressLint("SetTextI18n")
    public void setDenominator(int denominator){
        this.denominator = denominator;
        denominatorText.setText(String.valueOf(denominator));
    }

    public void setNumerator(int numerator){
        this.numerator = numerator;
        numeratorText.setText(String.valueOf(numerator));
        // With denominator 5 and numerator 7, the text first shows 7 and is then overwritten with
        // 5, so the display never goes past the total.
        if(numerator >= denominator){
            numeratorText.setText(String.valueOf(denominator));
            startLoop();
            ImageUtil.displayImage("",envelopeImage,R.drawable.ic_red_envelope);
            setClickable(true);
        }
    }

    private static class RedEnvelopeHandler extends Handler{

        /**
         * The layout is held weakly so queued messages do not keep a detached view alive; once it
         * is collected, the check below drops the message and the loop ends.
         */
        WeakReference<RedEnvelopeLayout> layoutRef;

        RedEnvelopeHandler(RedEnvelopeLayout redEnvelopeLayout){
            super();
            layoutRef = new WeakReference<>(redEnvelopeLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RedEnvelopeLayout layout = layoutRef.get();
            if(layout == null) return;
            if(msg.what == 1){
                // Each handled message schedules the next one, so the loop runs until the layout
                // is gone.
                sendEmptyMessageDelayed(1,3000);
            }
        }
    }
}
