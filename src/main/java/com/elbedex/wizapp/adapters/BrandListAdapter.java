/*
 * Shows favourite-brand editing as one list: rows from currentBrands come first, then rows from
 * otherBrands. Tapping add moves a brand from otherBrands into favouriteBrands. Swiping a current
 * row and tapping delete puts it back into otherBrands, and otherBrands is re-sorted by name after
 * each change. saveFavouriteBrands checks the network and then sends the favourite ids as one
 * comma-joined multipart field to editProfile. On success it stores favourites followed by other
 * brands in preferences and posts a close-screen event. All three lists are held by reference, so
 * toggles also change the lists the caller passed in.
 */
package com.elbedex.wizapp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.Brand;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  /**
   * Bound at the first positions; only these rows get right swipe, and with it the delete action.
   */
  private List<Brand> currentBrands = new ArrayList<>();
  /**
   * Bound after currentBrands; re-sorted by name after every toggle.
   */
  private List<Brand> otherBrands = new ArrayList<>();
  /**
   * Not bound to rows directly; its ids are what gets saved, and its entries are filtered out of
   * otherBrands in updateBrands.
   */
  private List<Brand> favouriteBrands = new ArrayList<>();
  private boolean removable = false;
  private int mode;
  /**
   * Shown while the save request runs and dismissed in both callbacks.
   */
  private ProgressDialog progressDialog;
  AppPreferences userSession;

  /**
   * The lists are stored as given, not copied, so later adds and removes are seen by whoever owns
   * them.
   */
  public BrandListAdapter(Context context, List<Brand> list, List<Brand> otherList, int mode,
      boolean removable, List<Brand> favouriteBrands) {
    this.context = context;
    this.removable = removable;
    this.mode = mode;
    this.otherBrands = otherList;
    this.currentBrands = list;
    progressDialog = AppUtils.createProgressDialog(context);
    userSession = new AppPreferences(context);
    this.favouriteBrands = favouriteBrands;
  }

  /**
   * For each favourite, removes the first entry in otherList with the same brand id, so picked
   * brands are not offered again. For example, favourite ids {4, 9} and otherList ids {2, 4, 9}
   * leave {2}. otherList is changed in place and is the same list now held as otherBrands.
   */
  public void updateBrands(List<Brand> list, List<Brand> otherList, boolean removable) {
    this.removable = removable;
    this.otherBrands = otherList;
    this.currentBrands = list;
    if (this.favouriteBrands != null && this.favouriteBrands.size() != 0) {
      for (int i = 0; i < this.favouriteBrands.size(); i++) {
        if (otherList != null && otherList.size() != 0) {
          for (int j = 0; j < otherList.size(); j++) {
            if (otherList.get(j).getBrandId() == this.favouriteBrands.get(i).getBrandId()) {
              otherList.remove(j);
              // Only one match per favourite is removed, and the inner index loop ends before the
              // shifted elements could be skipped.
              break;
            }
          }
        }
      }
    }
    notifyDataSetChanged();
  }

  /**
   * A null list counts as empty; for example, 3 current and 5 other brands give 8 rows, and 0
   * current and 5 other give 5.
   */
  public int getItemCount() {
    if ((otherBrands != null) && (otherBrands.size() != 0) && (
        currentBrands != null) && (currentBrands.size() != 0)) {
      return otherBrands.size() + currentBrands.size();
    }
    if ((otherBrands != null) && (otherBrands.size() != 0)) {
      return otherBrands.size();
    }
    if ((currentBrands != null) && (currentBrands.size() != 0)) {
      return currentBrands.size();
    }
    return 0;
  }

  /**
   * Sends user_id and favourite_brand_id as text/plain parts of a multipart map. The progress
   * dialog stays up until a callback runs.
   */
  void submitFavouriteBrands() {
    progressDialog.show();
    String brandId;
    HashMap<String, RequestBody> body = new HashMap<>();
    RequestBody userId =
        RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userSession.getUserId()));
    body.put("user_id", userId);
    // With no favourites, the field carries a single space instead of an id list.
    brandId = " ";
    if (this.favouriteBrands != null && this.favouriteBrands.size() != 0) {
      // Joins the ids in list order; for example, favourites with ids 3, 7 and 12 give "3,7,12".
      for (int i = 0; i < favouriteBrands.size(); i++) {
        if (i == 0) {
          brandId = "" + favouriteBrands.get(i).getBrandId();
        } else {
          brandId = brandId + "," + favouriteBrands.get(i).getBrandId();
        }
      }
    }
    body.put("favourite_brand_id",
        RequestBody.create(MediaType.parse("text/plain"), brandId));
    // Content-Type travels as an ordinary part in the same map as the form fields.
    body.put("Content-Type", RequestBody.create(MediaType.parse("text/plain"), AppConstants.MULTIPART_TYPE));
    Call<SingleDataResponse> call = ApiClient.getAuthenticatedApi().editProfile(body);
    call.enqueue(new Callback<SingleDataResponse>() {
      @Override
      public void onFailure(Call<SingleDataResponse> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
        // Any exception in handling the response is caught and ignored.
        try {
          progressDialog.dismiss();
          if (response.body() == null) {
            Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
          } else if (response.body().getStatus() == AppConstants.HTTP_OK) {
            List<Brand> user_brandsList = new ArrayList<>();
            user_brandsList.addAll(BrandListAdapter.this.favouriteBrands);
            user_brandsList.addAll(BrandListAdapter.this.otherBrands);
            userSession.setBrandsList(user_brandsList);
            Toast.makeText(context, context.getString(R.string.strsuccessupdated),
                Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new ContentItem("closecurrentscreen"));
          } else if (!TextUtils.isEmpty(response.body().getMessage())) {
            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
          }
        } catch (Exception ignored) {

        }
      }
    });
  }

  public void saveFavouriteBrands() {
    // Without a network, nothing is sent and no dialog is shown.
    if (AppUtils.isNetworkAvailable(context)) {
      submitFavouriteBrands();
    } else {
      Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
    }
  }

  //When user clicks on add button this method is called. Also when user clicks on remove, then
  // also this same method is called but with a different "selected" value
  void toggleBrandSelection(int brandId, int position, int selected) {

    //Remove brand from favourite brands list
    if (selected == 1) {
      // With selected equal to 1, position indexes currentBrands. The brand is marked unselected
      // and appended to otherBrands, and the first favourite with its id is dropped.
      currentBrands.get(position).setSelected(0);
      otherBrands.add(currentBrands.get(position));
      for (int j = 0; j < favouriteBrands.size(); j++) {
        if (favouriteBrands.get(j).getBrandId() == currentBrands.get(position).getBrandId()) {
          favouriteBrands.remove(j);
          break;
        }
      }

    } else {
      // Otherwise, position indexes otherBrands. The brand is marked, added to favourites and only
      // then removed, because removing first would make the index point at the next brand.
      otherBrands.get(position).setSelected(1);
      favouriteBrands.add(otherBrands.get(position));
      otherBrands.remove(position);
    }

    //Sort the other brands by name
    if (otherBrands != null && otherBrands.size() != 0) {
      // Compares names ignoring case, so "adidas" sorts before "Puma".
      Collections.sort(otherBrands, new Comparator<Brand>() {
        @Override
        public int compare(Brand brand, Brand t1) {
          return brand.getBrandName().compareToIgnoreCase(t1.getBrandName());
        }
      });
    }
    notifyDataSetChanged();
  }

  /**
   * Positions below currentBrands.size() bind current brands; later ones bind otherBrands at
   * position minus that size. For example, with 2 current and 4 other, position 3 binds
   * otherBrands[1].
   */
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    BrandViewHolder viewHolder = (BrandViewHolder) holder;
    Brand selectedBrand = null;
    if (currentBrands != null && position < currentBrands.size()) {
      selectedBrand = currentBrands.get(position);
      viewHolder.swipeLayout.setRightSwipeEnabled(true);
      // The divider is visible only under the last current row, separating it from the other
      // brands.
      if (position == currentBrands.size() - 1) {
        viewHolder.divider.setVisibility(View.VISIBLE);
      } else {
        viewHolder.divider.setVisibility(View.GONE);
      }
    } else {
      viewHolder.swipeLayout.setRightSwipeEnabled(false);
      viewHolder.divider.setVisibility(View.GONE);
      // A null currentBrands means no offset, so position indexes otherBrands directly.
      if (currentBrands != null) {
        selectedBrand = otherBrands.get(position - currentBrands.size());
      } else {
        selectedBrand = otherBrands.get(position);
      }
    }
    viewHolder.brandName.setText(selectedBrand.getBrandName());
    // The logo address is a fixed image host prefix, then the logo value, then 100x100 size
    // parameters.
    Uri brandImageUri = Uri.parse("https://media.example/images/" + selectedBrand.getBrandLogo() + "&w=100&h=100");
    viewHolder.brandImage.setImageURI(brandImageUri);
    // Exactly one of the two icons shows, chosen by the brand's selected flag.
    if (selectedBrand.getSelected() == 1) {
      viewHolder.removeIcon.setVisibility(View.VISIBLE);
      viewHolder.addIcon.setVisibility(View.GONE);
    } else {
      viewHolder.addIcon.setVisibility(View.VISIBLE);
      viewHolder.removeIcon.setVisibility(View.GONE);
    }
    final Brand finalSelectedBrand = selectedBrand;
    // A tap on the row does whatever the visible icon would do.
    viewHolder.insideLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (finalSelectedBrand.getSelected() == 1) {
          viewHolder.removeIcon.performClick();
        } else {
          viewHolder.addIcon.performClick();
        }
      }
    });
    // When current brands exist, the adapter position is shifted to an otherBrands index, which is
    // what the unselected branch of toggleBrandSelection expects.
    viewHolder.addIcon.setOnClickListener(new View.OnClickListener() {
      public void onClick(View paramAnonymousView) {
        if (currentBrands != null && currentBrands.size() != 0) {
          toggleBrandSelection(finalSelectedBrand.getBrandId(), position - currentBrands.size(),
              finalSelectedBrand.getSelected());
        } else {
          toggleBrandSelection(finalSelectedBrand.getBrandId(), position,
              finalSelectedBrand.getSelected());
        }
      }
    });
    // Remove only opens the swipe to reveal deleteLayout; the actual removal happens on the delete
    // tap.
    viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
      public void onClick(View paramAnonymousView) {
        viewHolder.swipeLayout.open();
      }
    });
    viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View paramAnonymousView) {
        // The position is passed unchanged, which fits current rows because they occupy the first
        // positions. It is captured at bind time, but notifyDataSetChanged after each toggle
        // rebinds with fresh positions.
        toggleBrandSelection(finalSelectedBrand.getBrandId(), position,
            finalSelectedBrand.getSelected());
      }
    });
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return new BrandViewHolder(
            LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_profile_activity, viewGroup, false));
  }

  /**
   * Holds the views of one brand row, looked up once when the row is inflated.
   */
  public class BrandViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView brandImage;
    TextView brandName;
    ImageView addIcon;
    ImageView removeIcon;
    ImageView selectedIcon;
    RelativeLayout insideLayout;
    LinearLayout deleteLayout;
    SwipeLayout swipeLayout;
    View divider;

    public BrandViewHolder(View view) {
      super(view);
      insideLayout = (RelativeLayout) view.findViewById(R.id.rlinside);
      deleteLayout = (LinearLayout) view.findViewById(R.id.rldelete);
      brandImage = (SimpleDraweeView) view.findViewById(R.id.activityImage);
      brandName = (TextView) view.findViewById(R.id.tvactivityname);
      selectedIcon = (ImageView) view.findViewById(R.id.ivtrue);
      swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
      addIcon = (ImageView) view.findViewById(R.id.ivadd);
      removeIcon = (ImageView) view.findViewById(R.id.ivremove);
      divider = view.findViewById(R.id.view7);
    }
  }
}
