/*
 * Shows a list of User accounts as tappable rows with full name, avatar and an icon for a linked
 * Facebook or Google login. Tapping a row with a Facebook id or a Google id only posts a
 * "social_click" ContentItem naming that provider on the default EventBus, so a subscriber
 * elsewhere must start that sign-in. A row with neither id hides the keyboard and swaps
 * AccountConfirmationFragment into the flContainer view, carrying the account as JSON. The
 * activity and fragmentManager given to the constructor must stay valid for as long as rows can be
 * tapped.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.confirmation.AccountConfirmationFragment;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's own list reference, so later
     * changes to that list need a notify call from its owner before rows update.
     */
    private List<User> accounts = new ArrayList<>();
    private Activity activity;
    private FragmentManager fragmentManager;

    public AccountSearchAdapter(List<User> accounts, Activity activity, FragmentManager fragmentManager) {
        this.accounts = accounts;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemCount() {
        // A null list is treated like an empty one and gives zero rows instead of failing.
        if (accounts != null && accounts.size() != 0) {
            return accounts.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        AccountSearchViewHolder viewHolder = (AccountSearchViewHolder) holder;

        // The names are joined with one space by string concatenation, so a null first or last
        // name shows up as the text "null".
        viewHolder.nameText.setText(accounts.get(position).getFirst_name() + " " + accounts.get(position).getLast_name());

        // A null or empty picture clears the avatar. A value containing "http" is used as
        // a full URL; anything else is treated as a path on the media host.
        if (!TextUtils.isEmpty(accounts.get(position).getUser_pic())) {
            if (accounts.get(position).getUser_pic().contains("http")) {
                viewHolder.avatar.setImageURI(accounts.get(position).getUser_pic());
            } else {
                viewHolder.avatar.setImageURI("https://media.example/" + accounts.get(position).getUser_pic());
            }
        } else {
            viewHolder.avatar.setImageURI((String) null);
        }

        // Facebook is checked before Google, the same precedence the icons use below, so a user
        // with both ids is sent down the Facebook path.
        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(accounts.get(position).getFacebook_id())) {
                    EventBus.getDefault().post(
                            new ContentItem("social_click", "facebook")
                    );
                } else if (!TextUtils.isEmpty(accounts.get(position).getGoogle_id())) {
                    EventBus.getDefault().post(
                            new ContentItem("social_click", "google")
                    );
                } else if (TextUtils.isEmpty(accounts.get(position).getFacebook_id()) && TextUtils.isEmpty(accounts.get(position).getGoogle_id())) {
                    AppUtils.hideKeyboard(activity);
                    Fragment fragment = new AccountConfirmationFragment();
                    Bundle bundle = new Bundle();
                    // The whole User is serialized with Gson under the "data" key of the
                    // fragment's arguments.
                    bundle.putString("data", new Gson().toJson(accounts.get(position)));
                    fragment.setArguments(bundle);
                    // The transaction returned by replaceFragment is committed right away.
                    AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.flContainer, false, true, 1).commit();
                }
            }
        });

        // At most one provider icon is shown, Facebook taking precedence. Both icons are set in
        // every branch because recycled holders would otherwise keep the previous row's
        // visibility.
        if (!TextUtils.isEmpty(accounts.get(position).getFacebook_id())) {
            viewHolder.facebookIcon.setVisibility(View.VISIBLE);
            viewHolder.googleIcon.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(accounts.get(position).getGoogle_id())) {
            viewHolder.facebookIcon.setVisibility(View.GONE);
            viewHolder.googleIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.facebookIcon.setVisibility(View.GONE);
            viewHolder.googleIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_accounts, parent, false);
        RecyclerView.ViewHolder holder = new AccountSearchViewHolder(view);
        return holder;
    }

    /**
     * Looks up the row's views once per inflated adapter_search_accounts layout so that binding
     * doesn't search the view tree again.
     */
    public class AccountSearchViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView googleIcon, facebookIcon;
        private SimpleDraweeView avatar;
        private RelativeLayout rowLayout;

        public AccountSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.rlAccount);
            avatar = itemView.findViewById(R.id.sdvAccounts);
            nameText = itemView.findViewById(R.id.tvName);
            googleIcon = itemView.findViewById(R.id.ivGoogle);
            facebookIcon = itemView.findViewById(R.id.ivFacebook);
        }
    }
}
