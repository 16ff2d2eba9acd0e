/*
 * Fills item_ringtone rows with a ringtone's name and tag, and sets the heart from the model's
 * favorite flag. A tap on the row goes to the base's viewDetailListener. The play, menu and like
 * controls each go to their own method on the OnRingtoneActionListener. Listeners are set again on
 * every bind, so a recycled row always reports the ringtone it now shows.
 */
package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import unnamed.BaseListAdapter;

/**
 * Ringtone rows: a tap opens the ringtone; the play, menu and heart buttons go to the action
 * listener. The base adds the header and the ad rows.
 */
public class BestRingtoneAdapter extends BaseListAdapter<RingtoneModel> {
    /**
     * May stay null; every callback checks it, so the buttons do nothing until a listener is set.
     */
    private OnRingtoneActionListener actionListener;

    public interface OnRingtoneActionListener {
        void onPlayClick(RingtoneModel ringtone);

        /**
         * The tapped menu view is passed along so the receiver can anchor something to it.
         */
        void onMenuClick(View view, RingtoneModel ringtone);

        void onFavoriteChanged(RingtoneModel ringtone, boolean isFavorite);
    }

    public BestRingtoneAdapter(Context context, ArrayList<RingtoneModel> ringtones) {
        super(context, ringtones);
    }

    public BestRingtoneAdapter(Context context, ArrayList<RingtoneModel> ringtones, View header) {
        super(context, ringtones, header);
    }

    public void setOnRingtoneActionListener(OnRingtoneActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        final RingtoneModel ringtone = listModels.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tv_ringtone_name)).setText(ringtone.getName());
        ((TextView) row.findViewById(R.id.tv_ringtone_tag)).setText(ringtone.getTag());
        LikeButton btnLike = row.findViewById(R.id.btn_like);
        // The state is reset from the model on every bind, because a recycled row would otherwise
        // keep the heart of the ringtone it showed before.
        btnLike.setLiked(ringtone.isFavorite());
        // A new listener replaces the old one on each bind; liked and unLiked both go through
        // onFavoriteChanged, with true or false.
        btnLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                onFavoriteChanged(ringtone, true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                onFavoriteChanged(ringtone, false);
            }
        });
        row.setOnClickListener(view -> {
            if (viewDetailListener != null) {
                viewDetailListener.onViewDetail(ringtone);
            }
        });
        row.findViewById(R.id.btn_play).setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onPlayClick(ringtone);
            }
        });
        row.findViewById(R.id.btn_menu).setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onMenuClick(view, ringtone);
            }
        });
    }

    /**
     * Collects both like callbacks behind one null check on the action listener.
     */
    private void onFavoriteChanged(RingtoneModel ringtone, boolean isFavorite) {
        if (actionListener != null) {
            actionListener.onFavoriteChanged(ringtone, isFavorite);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_ringtone, parent, false)) {
        };
    }
}
