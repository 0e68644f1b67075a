/*
 * Turns a broadcast that carries a JSON gift message into a Present and passes it, with its call
 * id, to the registered listener. Nothing happens when there is no listener or when the message
 * extra is empty. If the JSON is malformed or a required key is missing, a JSONException is
 * thrown. It is caught and printed, and the listener is not called.
 */
package com.synenix.xy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synenix.xy.present.bean.Present;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentReceiver  extends BroadcastReceiver {

    private PresentListener presentListener;

    public void setPresentListener(PresentListener presentListener) {
        this.presentListener = presentListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null || presentListener == null)
            return;
        try{
            String msg = intent.getStringExtra("PRESENT_MSG");
            // A missing UID extra yields sender uid 0.
            int uid = intent.getIntExtra("UID", 0);
            if(!TextUtils.isEmpty(msg)){
                JSONObject obj = new JSONObject(msg);
                // getInt throws when the key is absent, so call_id, gid, num, unit_profit, img and
                // name are all required.
                int callId = obj.getInt("call_id");
                int id = obj.getInt("gid");
                int count = obj.getInt("num");
                int price = obj.getInt("unit_profit");
                String img = obj.getString("img");
                String name = obj.getString("name");
                Present present = new Present();
                present.setId(id);
                present.setPrice(price);
                present.setImg(img);
                present.setName(name);
                present.setCount(count);
                present.setSenderUid(uid);

                // effect_url is optional, so it is read only when present and otherwise stays
                // unset on the Present.
                if(obj.has("effect_url")){
                    String effectUrl = obj.getString("effect_url");
                    present.setEffect_url(effectUrl);
                }

                presentListener.onPresentReceived(callId,present);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public interface PresentListener {
        void onPresentReceived(int callId, Present present);
    }
}
