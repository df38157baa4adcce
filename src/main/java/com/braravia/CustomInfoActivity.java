/*
 * The app and user fields come from CustomInfoActivity_, and init() fills the views once they are
 * bound. Glide caches the home image on disk in every form, and continueClicked() swaps this
 * screen for the menu.
 */
package com.braravia;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braravia.model.entities.App;
import com.braravia.model.entities.User;

/**
 * First-run screen of a version-1 app: its name, description and home image; the button goes on
 * to the menu.
 */
public class CustomInfoActivity extends BaseActionBarActivity {

    App app;
    User user;

    ImageView imgHome;
    TextView tvName;
    TextView tvDescription;

    void init() {
        tvName.setText(app.getName());
        tvDescription.setText(app.getDescription());
        Glide.with(this)
                .load(app.getImgHomePath())
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgHome);
    }

    void continueClicked() {
        Intent intent = new Intent(this, MenuActivity_.class);
        intent.putExtra("app", app);
        intent.putExtra("user", user);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the menu does not return
        // here.
        finish();
    }
}
