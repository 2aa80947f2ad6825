/*
 * Lists users who liked something, showing each avatar and full name with no click handling. The
 * avatar is a bundled resource when the picture is empty, the value itself when it contains
 * "http", or a storage bucket path with a 120x120 size suffix otherwise.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.UserRecord;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LikesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserRecord> likes;
    private Context context;

    /**
     * Stores the caller's list reference, so later changes to it need the caller to notify the
     * adapter.
     */
    public  LikesAdapter(List<UserRecord> likes, Context context){
        this.likes = likes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if(likes != null) {
            return likes.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        LikeViewHolder vh = (LikeViewHolder) holder;
        Uri img;
        // TextUtils.isEmpty treats null and "" alike, so both get the bundled image.
        if (TextUtils.isEmpty(likes.get(position).getUser_pic())){
            img = Uri.parse("res:/2131231115");
            vh.image.setImageURI(img);
        } else {
            if(likes.get(position).getUser_pic().contains("http")) {
                img = Uri.parse(likes.get(position).getUser_pic());
            } else {
                img = Uri.parse("https://s3-us-west-2.amazonaws.com/swift-spar/"
                        + likes.get(position).getUser_pic() + "&w=120&h=120");
            }
            vh.image.setImageURI(img);
        }
        // Names are joined with one space; a missing part is still concatenated as it stands.
        vh.name.setText(likes.get(position).getFirst_name() + " " + likes.get(position).getLast_name());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_show_likes, parent, false);
        RecyclerView.ViewHolder vh = new LikeViewHolder(root);
        return vh;
    }

    public class LikeViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        SimpleDraweeView image;

        public LikeViewHolder(View root){
            super(root);
            image = root.findViewById(R.id.sdvlike);
            name = root.findViewById(R.id.tvname);
        }
    }


}
