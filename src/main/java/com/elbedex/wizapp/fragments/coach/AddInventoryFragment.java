/*
 * Shows the inventory items of one activity, lets the user add an item or edit one in an inline
 * detail panel, and deletes items or changes their quantity when list rows post EventBus events.
 * initViews binds the views and reads the activity id and activity JSON from the arguments, then
 * loadInventories fetches the list and installs a new adapter for it. The field selectedIndex is
 * shared by every path: -1 means the panel creates a new item, and any other value is a position
 * in inventories that turns a save into an update. The fragment subscribes to events in onStart
 * and unsubscribes in onDestroy.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.InventoryAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.InventoryActivityModel;
import com.elbedex.wizapp.models.InventoryItemResponse;
import com.elbedex.wizapp.models.InventoryListResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class AddInventoryFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageButton addButton, doneButton;
    /**
     * Backing list for the rows. loadInventories replaces it, while saves and deletes change it in
     * place, and row positions from events index into it.
     */
    private List<InventoryActivityModel> inventories;
    private RelativeLayout detailLayout;
    private EditText itemNameInput, quantityInput;
    /**
     * Read from the arguments and sent both when loading the list and when creating a new item.
     */
    private int activityId = 0;
    private AppPreferences progressHelper;
    private ProgressBar loader;
    /**
     * -1 while the panel is creating an item; otherwise the position of the row being updated.
     */
    private int selectedIndex=-1;
    /**
     * New quantity taken from a list event just before a quantity-only save.
     */
    private int pendingQuantity=0;

    /**
     * Replaced by each load and delete, but updated in place with setItems after a save.
     */
    private InventoryAdapter adapter;
    private SwipyRefreshLayout refreshLayout;

    private TextInputLayout itemNameLayout;

    public AddInventoryFragment() {
        // Required empty public constructor
    }


    /**
     * The view is not attached here (attachToRoot false), because the fragment manager adds it to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_inventory, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up only after onCreateView has returned the inflated tree.
        initViews(view);
    }

    private void initViews(View view) {
        SimpleDraweeView image = view.findViewById(R.id.sdvActivityImage);
        TextView tvActivity = view.findViewById(R.id.tvActivity);
        recyclerView = view.findViewById(R.id.rcvInventories);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout=(SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.level4);
        inventories = new ArrayList<>();
        progressHelper = new AppPreferences(getContext());
        loader = view.findViewById(R.id.pbLoader);
        itemNameLayout=view.findViewById(R.id.tilitemname);
        addButton = view.findViewById(R.id.ibAddInventory);
        detailLayout = view.findViewById(R.id.rlDetail);
        doneButton = view.findViewById(R.id.ibDone);
        itemNameInput = view.findViewById(R.id.etitemname);
        quantityInput = view.findViewById(R.id.etQuantity);

        // A placeholder adapter with no list is set up front. The first load replaces it.
        adapter = new InventoryAdapter(null, getContext());
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.ibBack).setOnClickListener(this);
        doneButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        view.findViewById(R.id.ibCrossDetail).setOnClickListener(this);

        // The arguments must hold an int "activityId" and a JSON string "data". If the bundle is
        // missing, this call throws.
        activityId = getArguments().getInt("activityId");
        // The load is asynchronous, so filling the header below does not wait for the network.
        loadInventories(false);
        String modelJson = getArguments().getString("data");
        GetProfileActivityDataModel model = new Gson().fromJson(modelJson, GetProfileActivityDataModel.class);
        // The image address is built by appending the activity picture value and a 120 by 120 size
        // request.
        image.setImageURI(Uri.parse("https://media.example/" + model.getActivity_pic() + "&w=120&h=120"));
        tvActivity.setText(model.getActivity_name() + " " + getString(R.string.inventory));

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the bottom reloads only when rows already exist; on an empty list
                // the spinner is stopped at once. A pull from the top reloads and clears the
                // spinner without waiting, and the response callback clears it again.
                if (direction.name().equals("BOTTOM")) {
                    if (inventories != null && inventories.size() != 0) {
                        refreshLayout.setRefreshing(true);
                        loadInventories(true);
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    loadInventories(false);
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Shows the loader and asks for up to 50 items of activityId, passing an empty second
     * argument. Either value of loadOlder sends this same request.
     */
    private void loadInventories(boolean loadOlder) {
        loader.setVisibility(View.VISIBLE);

        Call<InventoryListResponse> call;
        if (loadOlder) {
            call = ApiClient.getAuthenticatedApi().getInventories(activityId + "", "", 50);
        } else {
            call = ApiClient.getAuthenticatedApi().getInventories(activityId + "", "", 50);
        }
        call.enqueue(new Callback<InventoryListResponse>() {
            @Override
            public void onResponse(Call<InventoryListResponse> call, Response<InventoryListResponse> response) {
                try {
                    // The spinners are hidden before the body is read, so they clear even when
                    // reading the body throws.
                    refreshLayout.setRefreshing(false);
                    loader.setVisibility(View.GONE);
                    // A missing body throws here, and the catch block leaves the current list and
                    // adapter as they were.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (response.body().getData() == null) {

                        } else {
                            // The whole list is replaced, so any position kept in selectedIndex
                            // now refers to the new list.
                            inventories = response.body().getData();
                            // The adapter is swapped for every non-null result, so the rows shown
                            // always match the backing list.
                            if (inventories != null) {
                                adapter = new InventoryAdapter(inventories, getContext());
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    } else {
                        // When the status is not OK, the server's message is shown.
                        AppUtils.showMessage(requireActivity(),response.body().getMessage());
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<InventoryListResponse> call, Throwable t) {
                // A network failure only clears the loading indicators and keeps the rows on
                // screen.
                loader.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                AppUtils.hideKeyboard(requireActivity());
                getFragmentManager().popBackStack();
                break;

            // Clears both inputs and resets selectedIndex to -1, so Done creates a new item
            // instead of updating the row that was edited last.
            case R.id.ibAddInventory:
                addButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                itemNameInput.setText("");
                quantityInput.setText("");
                selectedIndex=-1;
                break;
            case R.id.ibCrossDetail:
                // Slides the add button in from an offset of (-20, 1000) to its place over 400 ms
                // while it spins a full turn, then hides the panel. selectedIndex is left
                // unchanged here; Add resets it.
                TranslateAnimation anim = new TranslateAnimation(-20f, 0, 1000f, 0f);
                anim.setDuration(400);
                addButton.setVisibility(View.VISIBLE);
                addButton.setAnimation(anim);
                addButton.animate().rotation(360).setDuration(400).start();
                doneButton.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                break;
            case R.id.ibDone:
                // Only emptiness is checked. The name error goes on the TextInputLayout and the
                // quantity error on the EditText itself, and return stops before any request is
                // made.
                if(AppUtils.getText(itemNameInput).equals("")){
                    itemNameLayout.setError(getString(R.string.pstritemname));
                    return;
                }
                if(AppUtils.getText(quantityInput).equals("")){
                    quantityInput.setError(getString(R.string.pstritemquantity));
                    return;
                }
                saveInventory(false);
                break;
        }
    }

    /**
     * Builds form parameters in which selectedIndex decides between create and update. With -1 it
     * sends inventory_activity_id=activityId to addNewInventory; with 2 it sends the inventory_id
     * of row 2 to updateInventory.
     */
    private void saveInventory(boolean changeQuantityOnly) {
        loader.setVisibility(View.VISIBLE);
        Call<InventoryItemResponse> call;
        HashMap<String, String> params = new HashMap<>();
        if(selectedIndex==-1){
            params.put("inventory_activity_id", activityId+"");
        }else{
            params.put("inventory_id", inventories.get(selectedIndex).getInventoryId()+"");
        }
        // A quantity-only change sends pendingQuantity from the list event instead of the quantity
        // field, and keeps the row's stored name instead of reading the name input.
        if(changeQuantityOnly){
            params.put("inventory_item_quantity", pendingQuantity+"");
        }else{
            params.put("inventory_item_quantity", AppUtils.getText(quantityInput));
        }
        if(changeQuantityOnly){
            params.put("inventory_item_name", inventories.get(selectedIndex).getInventoryItemName());
        }else{
            // The name is encoded with AppUtils.encodeText before sending, and fillForm decodes it
            // for display. The quantity-only path sends the row's stored name unchanged.
            params.put("inventory_item_name", AppUtils.encodeText(AppUtils.getText(itemNameInput)));
        }

        // The add call is built first and replaced by the update call when a row is selected; only
        // the call that is enqueued is sent.
        call = ApiClient.getAuthenticatedApi().addNewInventory(params);
        if(selectedIndex!=-1){
            call = ApiClient.getAuthenticatedApi().updateInventory(params);
        }
        call.enqueue(new Callback<InventoryItemResponse>() {
            @Override
            public void onResponse(Call<InventoryItemResponse> call, Response<InventoryItemResponse> response) {
                try {
                    loader.setVisibility(View.GONE);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                            // The item returned by the server is appended or put at selectedIndex,
                            // and then the panel closes. selectedIndex is reset so that the next
                            // Done creates an item.
                            if(selectedIndex==-1){
                                inventories.add(response.body().getData());
                            }else{
                                inventories.set(selectedIndex, response.body().getData());
                            }
                            adapter.setItems(inventories);
                            AppUtils.hideKeyboard(requireActivity());
                            detailLayout.setVisibility(View.GONE);
                            doneButton.setVisibility(View.GONE);
                            addButton.setVisibility(View.VISIBLE);
                            selectedIndex=-1;
                    } else {
                        // On a non-OK status the panel stays open with its input, so the user can
                        // submit again.
                        AppUtils.showSnackbar(getView(),response.body().getMessage(), true);
                    }
                }catch (Exception e){
                    // Any exception while handling the response, such as a missing body, is
                    // reported with the timeout message.
                    AppUtils.showSnackbar(getView(),getString(R.string.conn_timeout), true);
                    Log.e("error", e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<InventoryItemResponse> call, Throwable t) {
                loader.setVisibility(View.GONE);
                AppUtils.showSnackbar(getView(),getString(R.string.conn_timeout), true);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is skipped when it is already active, because onStart can run again while
        // the fragment is still registered. Unregistering happens only in onDestroy, so events
        // also arrive while the fragment is stopped.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the cases can touch views directly. For delete and update,
     * event.kind is the row position; for a quantity change, event.index carries the new quantity
     * and event.position the row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ContentItem event) {
        switch (event.name){
            case "deleteInventory":
                // show dialog
                View dialogLayout = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_delete_feed,null);
                AlertDialog.Builder dialog =new AlertDialog.Builder(requireActivity());
                dialog.setView(dialogLayout);
                TextView msgView=dialogLayout.findViewById(R.id.tvDeleteMsg);
                TextView tvButton=dialogLayout.findViewById(R.id.tvdelete);
                tvButton.setText(getString(R.string.confirm));
                msgView.setText(R.string.deleteinventory);
                dialog.setCancelable(true)
                        .setPositiveButton(getString(R.string.strok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The network is checked only when the user confirms. When
                                // offline, a snackbar is shown and nothing is deleted.
                                if(AppUtils.isNetworkAvailable(requireActivity())){
                                    deleteInventory(event.kind);
                                }else{
                                    AppUtils.showSnackbar(getView(),getString(R.string.networknotavail), true);
                                }

                            }

                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog.create().show();
                break;

            case "updateInventory":
                fillForm(event.kind);
                break;

            case "changeQuantityInventory":
                pendingQuantity=event.index;
                selectedIndex=event.position;
                // The quantity is saved straight away without opening the panel. Setting
                // selectedIndex first makes the save an update of that row.
                saveInventory(true);

                break;
        }
    }

    /**
     * Opens the panel in edit mode with the row's decoded name and its quantity. Setting
     * selectedIndex makes Done update this row rather than add one.
     */
    private void fillForm(int position) {
        itemNameInput.setText(AppUtils.decodeText(inventories.get(position).getInventoryItemName()));
        quantityInput.setText(inventories.get(position).getInventoryItemQuantity()+"");
        addButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        selectedIndex=position;
    }

    /**
     * The item id is read from the list when the request starts, and on success the same position
     * is removed and a new adapter is installed over the shortened list.
     */
    private void deleteInventory(final int position){
        this.loader.setVisibility(View.VISIBLE);
        Call<ApiResponse> call=ApiClient.getAuthenticatedApi().deleteInventory(inventories.get(position).getInventoryId());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    loader.setVisibility(View.GONE);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        inventories.remove(position);
                        adapter = new InventoryAdapter(inventories, getContext());
                        recyclerView.setAdapter(adapter);
                    }else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                }catch (Exception e){
                    AppUtils.showSnackbar(getView(),getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failed delete keeps the row and reports the timeout message.
                loader.setVisibility(View.GONE);
                AppUtils.showSnackbar(getView(),getString(R.string.conn_timeout), true);
            }
        });
    }
}
