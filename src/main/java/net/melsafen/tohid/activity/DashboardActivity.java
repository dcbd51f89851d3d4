/*
 * Main screen: a grid of four entries (search, sureh list, settings, audio manager), described by
 * the class annotations. It also has a hidden menu panel that links to ParshubActivity and the
 * about screen. The menu key and the panel's buttons toggle the panel. Back closes an open panel,
 * and otherwise asks for confirmation before exiting. onPause also closes an open panel. Init runs
 * initMenuPanel and then NedayeTohidApplication.onDashboardInit.
 */
package net.melsafen.tohid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import net.melsafen.jhub.billing.ParshubActivity;
import net.melsafen.jhub.billing.ParshubUtils;
import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dialog.DialogPal;
import net.melsafen.ui2.GridActivity;
import net.melsafen.ui2.GridScreenConfig;
import net.melsafen.ui2.MenuItem;
import net.melsafen.ui2.MenuItems;

/**
 * Each entry pairs a drawable with a target activity. The text ids are all the empty string, so
 * only the images identify the buttons.
 */
@MenuItems(items = {
        @MenuItem(id = R.drawable.btn_search, textId = R.string.empty, target = SearchActivity.class),
        @MenuItem(id = R.drawable.btn_quran, textId = R.string.empty, target = SurehListActivity.class),
        @MenuItem(id = R.drawable.btn_settings, textId = R.string.empty, target = SettingsActivity.class),
        @MenuItem(id = R.drawable.btn_audio, textId = R.string.empty, target = AudioManagerActivity.class) 
})
@GridScreenConfig(layoutId = R.layout.dashboard_all, gridViewId = R.id.grid, itemButtonId = R.id.btn_grid
                , itemLayoutId = R.layout.row_dashboard)
public class DashboardActivity extends GridActivity {

	static Logger logger = LoggerFactory.getInstance().getLogger("DashboardActivity");
	
    @Override
	protected void onInit(Bundle savedInstanceState) {
    	initMenuPanel();
        NedayeTohidApplication.onDashboardInit();
    }

    private void initMenuPanel() {
		((ImageView)findViewById(R.id.menu_activate)).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The panel is toggled before the new screen starts, so it is closed when
						// the user comes back.
						toggleMenuPanel();
						Intent intent = new Intent(DashboardActivity.this, ParshubActivity.class);
						DashboardActivity.this.startActivity(intent);
					}
				});
		((ImageView)findViewById(R.id.menu_about)).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toggleMenuPanel();
						DashboardActivity.this.startActivity(new Intent(DashboardActivity.this, AboutActivity.class));
					}
				});
	}

	// Flips the panel between GONE and VISIBLE. Any state other than VISIBLE, INVISIBLE included,
	// counts as hidden and becomes VISIBLE. With a valid ticket, the activate row is hidden on
	// every call, whichever way the panel flips.
	final void toggleMenuPanel(){
    	if (ParshubUtils.hasValidTicket(this))
			findViewById(R.id.linMenuActivate).setVisibility(View.GONE);
		boolean visible=findViewById(R.id.lin_menu_panel).getVisibility()==View.VISIBLE;
		findViewById(R.id.lin_menu_panel).setVisibility( visible?View.GONE:View.VISIBLE);
    }
    
    private boolean isMenuVisible(){
    	return findViewById(R.id.lin_menu_panel).getVisibility()==View.VISIBLE;
    }
        
    @Override
    public void onBackPressed() {
    	// Back closes an open panel first. Only with the panel hidden does it ask whether to exit.
    	if (isMenuVisible())
    		toggleMenuPanel();
    	else
	    	DialogPal.showConfirm(this, getString(R.string.exit), getString(R.string.ask_exit), 
	    			getString(R.string.exit), getString(R.string.get_back), 
	    			new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
          			// The activity finishes when the confirm dialog is dismissed through this
          			// listener.
          			DashboardActivity.this.finish();
						}
					}, 
					null);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The menu key is consumed here, so the default options menu is not opened.
    	if (keyCode == KeyEvent.KEYCODE_MENU){
			toggleMenuPanel();
    		return true;
    	} else
    		return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onPause() {
    	// An open panel is closed while pausing, so the screen comes back with it hidden.
    	if (isMenuVisible())
    		toggleMenuPanel();
		super.onPause();
	}
}
