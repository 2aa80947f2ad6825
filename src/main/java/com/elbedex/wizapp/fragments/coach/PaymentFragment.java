/*
 * Shows the user's saved payment cards and runs one of three flows chosen by the "from" argument.
 * The flows are "userPayment" (a coach subscription with a fee breakdown), "package" (buying a
 * package for a fixed amount), or any other value (card management only, with the price and
 * continue button hidden). After the view is created, initViews reads the arguments, binds the
 * views and starts loadPaymentCards. The cards list and selectedCardIndex are shared by the
 * adapter, the server callbacks and the EventBus handler. New cards go from a dialog to a Stripe
 * token to a server call; delete and make-primary requests arrive as ContentItem events. On a
 * successful purchase the completion panel slides up, and its button routes the user onward.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.UserChatActivity;
import com.elbedex.wizapp.adapters.CardAdapter;
import com.elbedex.wizapp.adapters.CardBrandAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.AddCardResponse;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.DataListResponse3;
import com.elbedex.wizapp.models.PaymentCard;
import com.elbedex.wizapp.models.SubscriptionPlan;
import com.elbedex.wizapp.models.CoachSubscriptionResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.LabeledValue;
import com.elbedex.wizapp.utils.MyApplication;
import com.google.gson.Gson;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardNumberEditText;
import com.stripe.android.view.ExpiryDateEditText;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles the back, add-card, continue and completion buttons by switching on the
 * clicked view's id, so each new clickable view needs both a listener and a case here.
 */
public class PaymentFragment extends Fragment implements View.OnClickListener {
    private Button continueButton;
    private View rootView;
    private ImageButton backButton;
    private RelativeLayout viewCardsLayout;
    private CardAdapter cardsAdapter;
    private RelativeLayout addPaymentLayout;
    private Card card;
    private ProgressDialog progressDialog;
    private List<PaymentCard> cards;
    private SwipeMenuRecyclerView cardsRecycler;
    private AppPreferences session;
    AlertDialog cardDialog;
    private RelativeLayout completeLayout;
    private RelativeLayout priceLayout;
    private TextView emptyText;
    private TextView titleText;
    private Button continueToPackageButton;
    private LottieAnimationView animationView;
    private TextView congratText;
    private TextView headingText;
    private TextView completeText;
    private TextView paymentText;
    private TextView packageDurationText;
    private TextView addPackageText;
    /**
     * Fixed text pieces are concatenated into the fee breakdown. They are display labels only: the
     * total shown comes from the "amount" argument and is never computed from them.
     */
    private String setupFeeText = "$5.00 ";
    private String taxText = "$0.00 ";
    private String totalSeparator = " = $";
    /**
     * Position in cards of the card whose status is 1 (the primary card), or -1 when none is
     * known. loadPaymentCards, deleteCard and setPrimaryCard must keep it in step with the list.
     */
    private int selectedCardIndex = -1;
    /**
     * Plan period index from the arguments. 0 to 3 map to monthly, quarterly, semiannual and
     * yearly labels, and the server receives this value plus one.
     */
    int selectedPosition = -1;
    /**
     * Price as text from the arguments. purchasePackage parses it as a float, so in package mode
     * it must be numeric.
     */
    String amount = "";
    String from = "";
    String packageId = "";
    String purpose="";
    String purchaseUnit="";
    String durationMessage="";


    /**
     * Set from the session only in "userPayment" mode and in card-management mode. In package mode
     * they keep their defaults.
     */
    int coachId;
    CoachProfile coach;

    EditText cardNumberInput;

    /**
     * Parsed from the "paymentDetail" JSON argument only in "userPayment" mode. Both fee-breakdown
     * builders read it only in that mode.
     */
    SubscriptionPlan paymentDetail;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView because initViews looks up every widget through it
        // rather than through the view passed to onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_coach_payment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation so that every findViewById on rootView finds the layout's widgets.
        initViews();
    }

    void initViews() {
        // With adjust-resize, the window shrinks when the keyboard opens instead of letting the
        // keyboard cover the card fields. The add-card dialog sets this again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        session = new AppPreferences(getContext());
        priceLayout = (RelativeLayout) rootView.findViewById(R.id.rlPrice);
        continueButton = (Button) rootView.findViewById(R.id.btnContinue);

        // Arguments are required. The four strings read here are used in every mode, and "from"
        // must be non-null because it is compared with equals right away.
        Bundle bundle = getArguments();
        from = bundle.getString("from");
        purchaseUnit = bundle.getString("purchase_unit");
        durationMessage = bundle.getString("duration_message");
        purpose = bundle.getString("purpose");

        headingText = rootView.findViewById(R.id.tvHeading);
        completeText = rootView.findViewById(R.id.tvComplete);
        paymentText = rootView.findViewById(R.id.tvPayment);
        packageDurationText=rootView.findViewById(R.id.tvPackageDuration);
        addPackageText = rootView.findViewById(R.id.tvAddPackage);

        // "from" selects the mode. Only "userPayment" and "package" have their own branches; every
        // other value falls through to card management.
        if (from.equals("userPayment")) {
            coach = session.getCoachDetailData();
            coachId = coach.getCoachId();
            Bundle bundle1 = getArguments();
            selectedPosition = bundle1.getInt("selectedposition");
            amount = bundle1.getString("amount");
            TextView textPayment = rootView.findViewById(R.id.tvPayment);
            textPayment.setTextSize(14);
            // In "payment", the multiplication happens before the string concatenation. With 10
            // per month and an interval of 3, the text is "$" followed by 30.
            paymentDetail = new Gson().fromJson(getArguments().getString("paymentDetail"), SubscriptionPlan.class);
            String payment = "$" + paymentDetail.getPlanAmountPerMonth() * paymentDetail.getPlanInterval()+"";
            String type = "";
            // Maps the period index to a label. Any value outside 0 to 3 leaves the label empty,
            // and the text still renders with empty parentheses.
            switch (selectedPosition) {
                case 0:
                    type = getString(R.string.monthly);
                    break;
                case 1:
                    type = getString(R.string.quarterly);
                    break;
                case 2:
                    type = getString(R.string.semianually);
                    break;
                case 3:
                    type = getString(R.string.yearly);
                    break;
            }
            // The line shows setup fee, service fee, tax and total on separate lines. The total is
            // the passed-in amount and is not checked against the pieces above it.
            textPayment.setText(setupFeeText + getString(R.string.onetimesetupfee) + "\n" + payment + " " + getString(R.string.servicefee) + "(" + type + ")\n" + taxText + getString(R.string.taxes) + "\n" + getString(R.string.total) + " = $" + amount);

        } else if (from.equals("package")) {
            // Package mode shows the duration message and the bare amount. It also keeps
            // package_id, which purchasePackage and the completion events need.
            packageDurationText.setVisibility(View.VISIBLE);
            packageDurationText.setText(durationMessage);
            amount = bundle.getString("amount");
            TextView textPayment = rootView.findViewById(R.id.tvPayment);
            textPayment.setText(" $" + amount);
            packageId = bundle.getString("package_id");
        }else {
            coach = session.getCoachDetailData();
            coachId = coach.getCoachId();
            continueButton.setVisibility(View.GONE);
            headingText.setText(getString(R.string.updatepaymentinfo));
            priceLayout.setVisibility(View.GONE);

        }

        // Starts as an empty list so the event handler and addCardWithToken have a list to use
        // before loadPaymentCards answers. A successful load replaces this object.
        cards = new ArrayList<>();
        cardNumberInput = rootView.findViewById(R.id.etCardNumber);
        completeLayout = rootView.findViewById(R.id.rlComplete);
        emptyText = rootView.findViewById(R.id.tvEmpty);
        titleText = rootView.findViewById(R.id.tvTitle);
        continueToPackageButton = (Button) rootView.findViewById(R.id.btnContinueToPackage);
        continueToPackageButton.setOnClickListener(this);


        animationView = rootView.findViewById(R.id.animation_view);
        congratText = rootView.findViewById(R.id.tvCongrat);

        congratText.setText(getString(R.string.congratulatiions) + "!!!");


        viewCardsLayout = rootView.findViewById(R.id.rlViewCards);
        addPaymentLayout = rootView.findViewById(R.id.rlAddPaymentMethod);
        addPaymentLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backButton = rootView.findViewById(R.id.ibBack);
        // The adapter starts with no data. Every later change reaches it through setCards with the
        // current list.
        cardsAdapter = new CardAdapter(getActivity(), null);
        cardsRecycler = rootView.findViewById(R.id.rcvCards);
        cardsRecycler.setItemAnimator(new DefaultItemAnimator());
        cardsRecycler.setAdapter(cardsAdapter);
        // One progress dialog is shared by all requests. Each request shows it when it starts, and
        // its callbacks dismiss it.
        progressDialog = AppUtils.createProgressDialog(getContext());
        backButton.setOnClickListener(this);
        // The load starts last because its callback touches emptyText, viewCardsLayout and the
        // adapter, which must already be bound.
        loadPaymentCards();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rlAddPaymentMethod:
                showAddCardDialog();
                break;
            case R.id.ibBack:
                AppUtils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
                break;
            case R.id.ibDone:

                if (card == null) {
                    AppUtils.showSnackbar(getView(), getString(R.string.strinvaild), true);
                } else {
                    progressDialog.show();
                    card.setName((String) session.getUserDetailsMap().get("firstname"));
                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }
                }
                break;
            // Continue checks the network first, then buys the package in package mode or starts
            // the coach subscription in every other mode.
            case R.id.btnContinue:
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    if(from.equals("package")){
                        purchasePackage();
                    }else {
                        addCoachSubscription();
                    }



                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;
            // Completion button. It reloads the coach from the session, then, depending on mode
            // and purpose, opens chat and/or replaces this screen with the package list.
            case R.id.btnContinueToPackage:
                coach = session.getCoachDetailData();
                if (from.equals("package")) {
                    // The package id is posted twice: once as text and once as an int.
                    // Integer.parseInt runs outside the try, so a non-numeric package_id throws
                    // here.
                    EventBus.getDefault().post(new ContentItem("paymentSuccess", packageId));
                    EventBus.getDefault().post(new LabeledValue("paymentSuccess", Integer.parseInt(packageId)));
                    try {
                        Bundle extras = getArguments();
                        // Opens chat with the user described by the name, profile_pic and user_id
                        // arguments. Inside DashboardActivity it pops this fragment; in any other
                        // host it finishes the activity. Any exception in this block is swallowed.
                        Intent candidate = new Intent(getActivity(), UserChatActivity.class);
                        candidate.putExtra("name", extras.getString("name"));
                        candidate.putExtra("image", extras.getString("profile_pic"));
                        candidate.putExtra("friend_id", extras.getInt("user_id"));
                        startActivity(candidate);
                        if (getActivity() != null) {
                            if (getActivity().getClass().getSimpleName().equals("DashboardActivity")) {
                                getFragmentManager().popBackStack();
                            } else {
                                getActivity().finish();
                            }
                        }
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    } catch (Exception e) {

                    }
                }
                // This check runs after the package branch, not instead of it. With purpose
                // "other" the screen is replaced by CoachPackageFragment, which is told it came
                // from payment and belongs to the current user.
                if(purpose.equals("other")){
                    Fragment coachPackageFragment = new CoachPackageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "main");
                    bundle.putString("packages", "");
                    bundle.putInt("userId", session.getUserId());
                    bundle.putBoolean("fromPayment", true);
                    coachPackageFragment.setArguments(bundle);
                    FragmentTransaction transaction = AppUtils.replaceFragment(getFragmentManager(), coachPackageFragment, "", R.id.rlmainlayout, false, true, 1);
                    transaction.commit();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy, paired with registering in onStart. Events therefore still
        // reach this fragment while it is stopped but not destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible, so the isRegistered check stops a
        // second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so views can be touched directly. For "deletecard",
     * event.position is the list index and event.index the server card id. For "selectcard",
     * event.kind is the list index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ContentItem event) {
        if (event.name.equals("deletecard")) {
            LayoutInflater factory = LayoutInflater.from(getActivity());
            View deleteDialog = factory.inflate(R.layout.dialog_delete_feed, null);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setView(deleteDialog);
            TextView deleteText = (TextView) deleteDialog.findViewById(R.id.tvDeleteMsg);
            TextView deleteButton = (TextView) deleteDialog.findViewById(R.id.tvdelete);
            deleteButton.setText(getString(R.string.confirm));
            deleteText.setText(R.string.deletecard);
            // The delete request goes out only if the user confirms and the network is available.
            // Cancel just closes the dialog.
            builder.setCancelable(true)
                    .setPositiveButton(getString(R.string.strok), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                deleteCard(event.position, event.index);
                            } else {
                                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            android.app.AlertDialog alert = builder.create();
            alert.show();
        } else if (event.name.equals("selectcard")) {
            // event.kind must be a valid index into the current cards list, or get throws on this
            // main-thread handler.
            int cardId = cards.get(event.kind).getPaymentCardId();
            setPrimaryCard(cardId, event.kind);
        }
    }

    /**
     * Sends the Stripe token and the user's email to the server. On success the returned card is
     * appended to cards and the adapter is refreshed. The caller has already shown the progress
     * dialog and opened cardDialog.
     */
    private void addCardWithToken(String token) {
        String email = (String) session.getUserDetailsMap().get("email");
        Call<AddCardResponse> call = ApiClient.getAuthenticatedApi().addCardIntoStripe(token, email);
        call.enqueue(new Callback<AddCardResponse>() {
            @Override
            public void onResponse(Call<AddCardResponse> call, Response<AddCardResponse> response) {
                try {
                    progressDialog.dismiss();
                    AppUtils.hideKeyboard(getActivity());
                    // The progress dialog and the add-card dialog close whatever the status, and
                    // emptyText is hidden before the status is checked.
                    cardDialog.dismiss();
                    emptyText.setVisibility(View.GONE);
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        viewCardsLayout.setVisibility(View.VISIBLE);
                        AppUtils.showSnackbar(getView(), getString(R.string.cardaddedsuccess), true);
                        cards.add(response.body().getData());
                        cardsAdapter.setCards(cards);
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<AddCardResponse> call, Throwable t) {
                cardDialog.dismiss();
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    private void purchasePackage() {
        progressDialog.show();
        // The price goes to the server in hundredths (cents for the dollar amounts shown). For
        // example, "12.5" becomes 1250, and rounding turns the float result for "9.99", which
        // lands just below 999, into 999.
        int newAmount = Math.round(Float.valueOf(Float.parseFloat(amount) * 100));
        Call<ApiStatusResponse> call = ApiClient.getAuthenticatedApi().buyPackage(packageId, newAmount, purchaseUnit);
        call.enqueue(new Callback<ApiStatusResponse>() {
            @Override
            public void onResponse(Call<ApiStatusResponse> call, Response<ApiStatusResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        completeText.setText(getString(R.string.successbuypackage));
                        addPackageText.setVisibility(View.GONE);
                        completeLayout.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.slide_up);
                        completeLayout.setAnimation(animation);
                        completeLayout.animate();

                        // The Lottie animation becomes visible and starts 300 ms after the panel's
                        // slide-up animation is set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animationView.setVisibility(View.VISIBLE);
                                animationView.playAnimation();
                            }
                        }, 300);
                        // Records the purchase in the session once the server has accepted it.
                        session.setPackageBought(1);
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ApiStatusResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * position indexes the local list, and id is the server card id. After a successful delete,
     * selectedCardIndex is shifted to keep pointing at the same card. With the primary card at 3:
     * deleting 1 moves it to 2, deleting 3 clears it to -1, and deleting 5 leaves it unchanged.
     */
    private void deleteCard(final int position, int id) {
        progressDialog.show();
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().deleteCard(id);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        cards.remove(position);
                        if (position == selectedCardIndex) {
                            selectedCardIndex = -1;
                        } else if (position < selectedCardIndex) {
                            selectedCardIndex--;
                        }
                        cardsAdapter.setCards(cards);
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * The plan code sent is selectedPosition + 1, so quarterly (index 1) goes out as 2. Success
     * marks the session as paid and as a coach, saves any returned subscription id into the stored
     * coach, shows the completion panel, and posts "refreshcoachtab" for other screens.
     */
    void addCoachSubscription() {
        progressDialog.show();
        Call<CoachSubscriptionResponse> call = ApiClient.getAuthenticatedApi().performSubscription(coachId, selectedPosition + 1);
        call.enqueue(new Callback<CoachSubscriptionResponse>() {

            @Override
            public void onFailure(Call<CoachSubscriptionResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<CoachSubscriptionResponse> call, Response<CoachSubscriptionResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        session.setPaymentStatus(true);
                        session.setIsCoach();
                        // Data may be absent on success. In that case the stored coach keeps its
                        // previous subscription id.
                        if (response.body().getData() != null) {
                            coach.setCoach_subscription_id(response.body().getData().getSubscriptionId());
                            session.setCoachDetailData(coach);
                        }
                        completeLayout.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.slide_up);
                        completeLayout.setAnimation(animation);
                        completeLayout.animate();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animationView.setVisibility(View.VISIBLE);
                                animationView.playAnimation();
                            }
                        }, 300);
                        EventBus.getDefault().post(new ContentItem("refreshcoachtab"));
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }
        });
    }

    /**
     * Turns the validated card into a Stripe token using the public key from resources. The
     * progress dialog shown here is dismissed in addCardWithToken's callbacks on success, or right
     * here on error.
     */
    private void createStripeToken(Card card) {
        progressDialog.show();
        Stripe stripe = new Stripe(getActivity(), getString(R.string.stripe_public_key));
        stripe.createToken(card, new TokenCallback() {
            @Override
            public void onSuccess(Token token) {
                addCardWithToken(token.getId());
            }

            @Override
            public void onError(Exception error) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), error.getLocalizedMessage(), true);
            }
        });
    }

    /**
     * Fetches the user's saved cards. Empty or missing data returns early, leaving the empty text
     * visible and the list hidden. Otherwise the server list becomes cards and the adapter's data,
     * and the first card with status 1 becomes selectedCardIndex.
     */
    private void loadPaymentCards() {
        progressDialog.show();
        Call<DataListResponse3> call = ApiClient.getAuthenticatedApi().getPaymentCards();
        call.enqueue(new Callback<DataListResponse3>() {
            @Override
            public void onFailure(Call<DataListResponse3> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }

            @Override
            public void onResponse(Call<DataListResponse3> call, Response<DataListResponse3> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (response.body().getData() == null || response.body().getData().size() == 0) {
                            return;
                        }
                        emptyText.setVisibility(View.GONE);
                        // Replacing the field means later adds, deletes and selections all work on
                        // the server's list object.
                        cards = response.body().getData();
                        cardsAdapter.setCards(cards);
                        if (cards == null || cards.size() == 0) {
                            return;
                        }
                        viewCardsLayout.setVisibility(View.VISIBLE);
                        // Only the first card with status 1 is taken. If no card has status 1,
                        // selectedCardIndex stays at its previous value, which is -1 on a fresh
                        // screen.
                        for (int x = 0; x < cards.size(); x++) {
                            if (cards.get(x).getPaymentCardStatus() == 1) {
                                selectedCardIndex = x;
                                break;
                            }
                        }
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * After the server accepts, the old primary card's status is cleared and the new one is set to
     * 1. For example, with the primary at 0 and card 2 chosen, card 0 gets 0, card 2 gets 1 and
     * the index becomes 2. Choosing the current primary clears and then sets the same card, so it
     * stays 1.
     */
    private void setPrimaryCard(int cardId, final int position) {
        progressDialog.show();
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().updatePrimaryCard(cardId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (selectedCardIndex == -1) {
                            selectedCardIndex = position;
                            cards.get(position).setPaymentCardStatus(1);
                            cardsAdapter.setCards(cards);
                        } else {
                            cards.get(selectedCardIndex).setPaymentCardStatus(0);
                            cards.get(position).setPaymentCardStatus(1);
                            selectedCardIndex = position;
                            cardsAdapter.setCards(cards);
                        }
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * A new dialog is built on every call and stored in cardDialog so addCardWithToken's callbacks
     * can dismiss it. The price section mirrors the screen's current mode.
     */
    void showAddCardDialog() {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View cardView = factory.inflate(R.layout.dialog_payment_card, null);
        cardDialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        cardDialog.setView(cardView);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView payment = cardView.findViewById(R.id.tvPayment);

        // This local RecyclerView named cards hides the cards field inside this method. It only
        // shows the accepted card brands.
        RecyclerView cards = (RecyclerView) cardView.findViewById(R.id.rcvAvailableCards);
        cards.setItemAnimator(new DefaultItemAnimator());
        cards.setAdapter(new CardBrandAdapter());


        // The price block is visible only in "userPayment" and "package" modes. Package mode also
        // shows the duration message.
        if (!from.equals("userPayment")&&!from.equals("package")) {
            cardView.findViewById(R.id.rlPrice).setVisibility(View.GONE);
        } else {
            if(from.equals("package")) {
                TextView textPackageDuration = cardView.findViewById(R.id.tvPackageDuration);
                textPackageDuration.setVisibility(View.VISIBLE);
                textPackageDuration.setText(durationMessage);
            }
            cardView.findViewById(R.id.rlPrice).setVisibility(View.VISIBLE);
        }

        if (from.equals("userPayment")) {
            payment.setTextSize(14);
            // Builds the same breakdown as initViews, from paymentDetail, selectedPosition and the
            // passed-in amount.
            String payment1 = "$" + paymentDetail.getPlanAmountPerMonth() * paymentDetail.getPlanInterval();
            String type = "";
            switch (selectedPosition) {
                case 0:
                    type = getString(R.string.monthly);
                    break;
                case 1:
                    type = getString(R.string.quarterly);
                    break;
                case 2:
                    type = getString(R.string.semianually);
                    break;
                case 3:
                    type = getString(R.string.yearly);
                    break;
            }
            payment.setText(setupFeeText + getString(R.string.onetimesetupfee) + "\n" + payment1 + " " + getString(R.string.servicefee) + "(" + type + ")\n" + taxText + getString(R.string.taxes) + "\n" + getString(R.string.total) + totalSeparator + amount);

        } else {
            payment.setText("$" + amount);
        }

        final CardNumberEditText cardNumberEdit = (CardNumberEditText) cardView.findViewById(R.id.etCardNumber);
        final EditText cardCvv = (EditText) cardView.findViewById(R.id.etCvv);
        final EditText cardName = (EditText) cardView.findViewById(R.id.etCardHolderName);
        final ExpiryDateEditText cardExpiry = (ExpiryDateEditText) cardView.findViewById(R.id.etExpiry);
        cardExpiry.setErrorColor(getResources().getColor(R.color.redd));

        Button saveButton = (Button) cardView.findViewById(R.id.btnSave);
        // The phone input type brings up a numeric keypad for the expiry and card number fields.
        // The filter below caps the card number field at 22 characters.
        cardExpiry.setInputType(InputType.TYPE_CLASS_PHONE);
        cardNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        cardExpiry.setShouldShowError(true);
        cardNumberEdit.setErrorColor(getResources().getColor(R.color.redd));
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(22);
        cardNumberEdit.setFilters(FilterArray);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order: empty number, empty expiry, invalid expiry date, empty
                // CVC. Only the first failure gets an error, and nothing is submitted.
                if (AppUtils.getText(cardNumberEdit).equals("")) {
                    cardNumberEdit.setError(getString(R.string.pentercardnumber));
                } else if (AppUtils.getText(cardExpiry).equals("")) {
                    cardExpiry.setError(getString(R.string.penterexpirydate));
                } else if (!cardExpiry.isDateValid()) {
                    cardExpiry.setError(getString(R.string.pentervalidexpirydate));
                } else if (AppUtils.getText(cardCvv).equals("")) {
                    cardCvv.setError(getString(R.string.pentercvv));
                } else {
                    String expiry = cardExpiry.getText().toString();
                    // The expiry text is split at "/" into month and year as typed. For example,
                    // "04/27" gives month 4 and year 27.
                    String[] parts = expiry.split("/");
                    Card card = new Card(
                            AppUtils.getText(cardNumberEdit),

                            Integer.parseInt(parts[0]),
                            Integer.parseInt(parts[1]),
                            AppUtils.getText(cardCvv)
                    );
                    // When the whole card fails validation, the number, expiry and CVC are checked
                    // one by one so the error lands on the right field. If all three pass on their
                    // own, the flow still goes on to tokenizing.
                    boolean validation = card.validateCard();
                    if (!validation) {
                        boolean validNumber = card.validateNumber();
                        if (!validNumber) {
                            cardNumberEdit.setError(getString(R.string.pentervalidcardnumber));
                            return;
                        }
                        boolean validExpMonth = card.validateExpiryDate();
                        if (!validExpMonth) {
                            cardExpiry.setError(getString(R.string.pentervalidexpirydate));
                            return;
                        }
                        boolean validCvc = card.validateCVC();
                        if (!validCvc) {
                            cardCvv.setError(getString(R.string.pentervalidcvv));
                            return;
                        }
                    }
                    // The card is tokenized only with a network connection. Otherwise the dialog
                    // stays open with a snackbar.
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        createStripeToken(card);
                    } else {
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }
                }
            }
        });

        // The dialog's back button closes only the dialog. The fragment and any cards already
        // added stay as they are.
        ImageButton back = (ImageButton) cardView.findViewById(R.id.ibBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardDialog.dismiss();
            }
        });
        // Shown last, after every field, filter and listener is set up.
        cardDialog.show();
    }
}
