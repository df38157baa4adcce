/*
 * Wires RedeemCodeActivity without extras or saved state. onCreate creates the prefs, registers
 * for view changes and then sets activity_redeem_code. That notification binds the toolbar,
 * content layout, code field and credits text, hooks the redeem button and calls init().
 */
package com.braravia;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.braravia.model.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds RedeemCodeActivity's views, prefs and button; launch this class.
 */
public final class RedeemCodeActivity_ extends RedeemCodeActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is current only for init_, so the listener lands on it; the
        // prior notifier returns after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what binds the views; nothing is bound before this line.
        setContentView(R.layout.activity_redeem_code);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Prefs exist before the layout is set, so init() and redeemClicked() can read the token.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any layout change fires onViewChanged, which rebinds the views and re-runs init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        contentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.contentLayout);
        etCode = (EditText) hasViews.internalFindViewById(R.id.etCode);
        tvCredits = (TextView) hasViews.internalFindViewById(R.id.tvCredits);
        View view_btnRedeem = hasViews.internalFindViewById(R.id.btnRedeem);
        // Without btnRedeem in the layout there is no way to call redeemClicked().
        if (view_btnRedeem != null) {
            view_btnRedeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    redeemClicked();
                }
            });
        }
        // init() comes after binding because it sets up the toolbar and may write tvCredits.
        init();
    }

}
