/*
 * Shows a grid of three captions, each of which opens NahjViewActivity. populateGrid reads the
 * class's own @MenuItems annotation at runtime and passes its items, with this activity, to
 * NahjAdapter.
 */
package net.melsafen.tohid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.R;
import net.melsafen.ui2.MenuItem;
import net.melsafen.ui2.MenuItems;

@MenuItems(items = {
        @MenuItem(id =R.drawable.caption_jostjoo, textId = R.string.empty, target = NahjViewActivity.class),
        @MenuItem(id =R.drawable.caption_fehrest, textId = R.string.empty, target = NahjViewActivity.class),
        @MenuItem(id = R.drawable.caption_tanzimat, textId = R.string.empty, target = NahjViewActivity.class) 
})
public class DashboardNahjActivity extends Activity {
	
	Logger logger = LoggerFactory.getInstance().getLogger("DashboardNahjActivity");

    private void populateGrid() {
        // getAnnotation returns null unless MenuItems is kept at runtime. items() would then
        // throw.
        MenuItems menuItems = getClass().getAnnotation(MenuItems.class);
        GridView gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(new NahjAdapter(this, this, menuItems.items()));
    }
    
	final void openActivity(Class klass) {
		startActivity(new Intent(this, klass));
	}    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before populateGrid, because that method looks up R.id.grid in
        // it.
        setContentView(R.layout.dashboard_nahj);

			populateGrid();

    }
}
