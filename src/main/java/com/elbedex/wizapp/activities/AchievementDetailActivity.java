/*
 * Shows one achievement that is passed in through the launching intent's extras, animating its
 * image in as a shared element. onCreate binds the views through init, then reads the name,
 * position, status, origin, image resource and transition name from the extras. It shows or hides
 * the sharing and congratulation views, and setAchievementTitle picks the description text by
 * position. The share button sends a plain-text message built from the stored user name and the
 * achievement name. Cancel, back and the home item all close with supportFinishAfterTransition, so
 * the image animates back to where it came from.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;

public class AchievementDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView achievementImage;
    private TextView congratsText, descriptionText;
    private Button shareButton;
    /**
     * Index of the achievement that setAchievementTitle uses to choose the description; only 0 to
     * 19 are mapped.
     */
    private int position;
    private ImageButton cancelButton;
    /**
     * Kept from the extras so the share text can name the achievement when the button is clicked.
     */
    private String achievementName;
    private AppPreferences session;


    /**
     * Binds the views and creates the session before onCreate reads any extras. The cancel
     * button's listener is attached later in onCreate, not here.
     */
    void init() {
        session = new AppPreferences(this);
        descriptionText=findViewById(R.id.tvcongdesc);
        congratsText = findViewById(R.id.tvcongratulation);
        shareButton = findViewById(R.id.btnshare);
        cancelButton =findViewById(R.id.ibcancel);
        shareButton.setOnClickListener(this);
        achievementImage = findViewById(R.id.sdvimage);
    }


    @Override
    public void onBackPressed() {
        // Reverses the shared-element transition instead of finishing at once, so the image flies
        // back to the screen that opened this one.
        supportFinishAfterTransition();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnshare:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The text reads "<user name> Achieved <achievement> on Wizapp", then a newline
                // and the store links. The user name is looked up from the stored details map at
                // click time.
                shareIntent.putExtra(Intent.EXTRA_TEXT, session.getUserDetailsMap().get("name") + " Achieved " + achievementName + " on Wizapp " + "\n" + AppConstants.STORE_LINKS);
                shareIntent.setType("text/plain");
                // An implicit ACTION_SEND of type text/plain, so the system offers the apps that
                // can receive shared text.
                startActivity(shareIntent);
                break;
            case R.id.ibcancel:
                supportFinishAfterTransition();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_detail);
        init();
        // Holds the enter animation until the image view has its transition name and picture;
        // supportStartPostponedEnterTransition below releases it.
        supportPostponeEnterTransition();
        Bundle extra = getIntent().getExtras();
        cancelButton.setOnClickListener(this);
        achievementName = extra.getString("name");
        position = extra.getInt("position");
        String from=extra.getString("from");
        int status = getIntent().getExtras().getInt("status");

        // setTransitionName exists only from API 21, so older devices get the image without the
        // shared transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = extra.getString("description");
            // Logs the transition name at error level under the tag "transitionname".
            Log.e("transitionname",transitionName);
            achievementImage.setTransitionName(transitionName);
        }
        int image = extra.getInt("image");
        achievementImage.setImageResource(image);
        // Started only after the image resource is set, so the transition animates the final
        // picture.
        supportStartPostponedEnterTransition();
        // A status of 0 replaces the congratulation with the not-applicable text and hides the
        // share button.
        if (status == 0) {
             congratsText.setText(getString(R.string.strnotapplicable));
            shareButton.setVisibility(View.GONE);
        }
        // The "from" extra must be present. A value of "other" hides both sharing and the
        // congratulation, whatever the status.
        if(from.equals("other")){
            shareButton.setVisibility(View.GONE);
            congratsText.setVisibility(View.GONE);

        }
        setAchievementTitle();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps position to a description string, for example position 3 to swiftAmbassador and 19 to
     * globeMonster. Any other value leaves the text the layout defines.
     */
    void setAchievementTitle() {
        switch (position) {
            case 0:
                descriptionText.setText(getString(R.string.betatester));
                break;
            case 1:
                descriptionText.setText(getString(R.string.earnedIt));
                break;
            case 2:
                descriptionText.setText(getString(R.string.bandit));
                break;
            case 3:
                descriptionText.setText(getString(R.string.swiftAmbassador));
                break;
            case 4:
                descriptionText.setText(getString(R.string.swiftJuggernaut));
                break;
            case 5:
                descriptionText.setText(getString(R.string.supporter));
                break;
            case 6:
                descriptionText.setText(getString(R.string.amazonGiftCard));
                break;
            case 7:
                descriptionText.setText(getString(R.string.swiftBug));
                break;
            case 8:
                descriptionText.setText(getString(R.string.silverHawk));
                break;
            case 9:
                descriptionText.setText(getString(R.string.crazyParrot));
                break;
            case 10:
                descriptionText.setText(getString(R.string.spaceAlien));
                break;
            case 11:
                descriptionText.setText(getString(R.string.globalAmbassador));
                break;
            case 12:
                descriptionText.setText(getString(R.string.threeXCenturion));
                break;
            case 13:
                descriptionText.setText(getString(R.string.shoppingGuru));
                break;
            case 14:
                descriptionText.setText(getString(R.string.swiftRoyalty));
                break;
            case 15:
                descriptionText.setText(getString(R.string.swiftDiamond));
                break;
            case 16:
                descriptionText.setText(getString(R.string.swiftNinja));
                break;
            case 17:
                descriptionText.setText(getString(R.string.sparBot));
                break;
            case 18:
                descriptionText.setText(getString(R.string.swiftlologist));
                break;
            case 19:
                descriptionText.setText(getString(R.string.globeMonster));
                break;


        }
    }

}
