package com.braravia;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.braravia.model.entities.App;

/**
 * Base of the screens with a toolbar: sets it as the action bar, colours it with the app's accent
 * colour and, where asked, shows a back arrow that calls goBack().
 */
public class BaseActionBarActivity extends AppCompatActivity {

    public void setupToolbar(Toolbar toolbar, boolean showBack) {
        setSupportActionBar(toolbar);
        String color = Video360App.getInstance().getAppAccentColor();
        if (color != null) {
            toolbar.setBackgroundColor(Color.parseColor(color));
        }
        if (showBack) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack();
                }
            });
        }
    }

    public void setupToolbar(App app, Toolbar toolbar) {
        setupToolbar(toolbar, false);
        getSupportActionBar().setTitle(app.getName());
        toolbar.setBackgroundColor(Color.parseColor(app.getColor().getValue()));
    }

    public void goBack() {
        finish();
    }
}
