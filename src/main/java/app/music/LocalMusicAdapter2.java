/*
 * Binds a list of local songs to rows showing the name, artists, duration and either an add button
 * or an already-added marker. The adapter itself is the click listener for every add button; each
 * button carries its song as a tag, so one handler can hand the right song to the player core's
 * play list. The list is set from outside and may be null, which shows no rows.
 */
package app.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.player.ICorePlayerCore;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_framework.utils.util.DateFormatUtil;

import java.util.List;

public class LocalMusicAdapter2 extends RecyclerView.Adapter<LocalMusicAdapter2.LocalMusicViewHolder> implements View.OnClickListener {

    private Context context;
    private List<LocalMusicInfo> musicList;



    public LocalMusicAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public LocalMusicViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_kk_item_local_music, parent, false);
        return new LocalMusicViewHolder(v);
    }

    /**
     * Stores the reference only and issues no change notification.
     */
    public void setMusicList(List<LocalMusicInfo> musicList) {
        this.musicList = musicList;
    }

    @Override
    public void onBindViewHolder(LocalMusicViewHolder holder, int pos) {
        LocalMusicInfo localMusicInfo = musicList.get(pos);

        holder.nameText.setText(localMusicInfo.getSongName());
        holder.durationText.setText(DateFormatUtil.formatTime(localMusicInfo.getDuration(),"min:sec"));

        // Names are joined with a comma after each and the last comma is removed, e.g. ["A", "B"]
        // gives "A,B," then "A,B"; the size check ensures there is a character to delete.
        if (localMusicInfo.getArtistNames() != null && localMusicInfo.getArtistNames().size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < localMusicInfo.getArtistNames().size(); i++) {
                stringBuffer.append(localMusicInfo.getArtistNames().get(i)).append(",");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() -1);
            holder.artistText.setText(stringBuffer.toString());
        } else {
            // Clearing the text matters because holders are reused and would otherwise keep a
            // previous song's artists.
            holder.artistText.setText("");
        }

        // Both buttons are set in each branch so a recycled row never keeps the previous song's
        // state.
        if (localMusicInfo.isInPlayerList()) {
            holder.addButton.setVisibility(View.GONE);
            holder.okButton.setVisibility(View.VISIBLE);
        } else {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.okButton.setVisibility(View.GONE);
        }


        // The tag is reset on each bind so a reused button always refers to the song now shown.
        holder.addButton.setTag(localMusicInfo);
        holder.addButton.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        if (musicList == null) {
            return 0;
        }

        return musicList.size();
    }

    @Override
    public void onClick(View v) {
        // Reads the song bound to the tapped button at its last bind and asks the player core to
        // add it.
        LocalMusicInfo localMusicInfo = (LocalMusicInfo) v.getTag();
        CoreImplManager.getCore(ICorePlayerCore.class).addMusicToPlayerList(localMusicInfo);
    }

    /**
     * Finds the row's views once per created holder, so binding does not search the view tree
     * again.
     */
    static class LocalMusicViewHolder extends RecyclerView.ViewHolder {

        ImageView okButton;
        ImageView addButton;
        TextView nameText;
        TextView artistText;
        TextView durationText;


        public LocalMusicViewHolder(View itemView) {
            super(itemView);

            okButton = (ImageView) itemView.findViewById(R.id.ok_btn);
            addButton = (ImageView) itemView.findViewById(R.id.add_btn);
            nameText = (TextView) itemView.findViewById(R.id.music_name);
            artistText = (TextView) itemView.findViewById(R.id.artist_name);
            durationText = (TextView) itemView.findViewById(R.id.duration);
        }
    }

}
