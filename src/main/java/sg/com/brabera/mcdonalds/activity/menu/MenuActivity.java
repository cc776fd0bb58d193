/*
 * Shows a grid of nutrition classifications from the shared NutritionCache and opens
 * MenuCategoryActivity for the tapped cell. initContent sets the layout, enables the action bar up
 * button, binds the grid to a CategoryGridAdapter and installs the click listener, while the
 * options menu routes the up button home through NavigationHelper.
 */
package sg.com.brabera.mcdonalds.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.NutritionCache;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.NutritionClassification;

public class MenuActivity extends BaseFragmentActivity {
    @Override
    protected void refreshOnResume() {
        //TODO anything that will get stale should be refreshed here
    }
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(LayoutIds.activity_menu);
        // Show the 'up' button in the action bar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // grid of nutrition classifications with its own adapter

        GridView gridview = (GridView) findViewById(ViewIds.gridview);
        // The list from the cache is the only data source for the grid, so the grid positions
        // follow the order of this list.
        List<NutritionClassification> nutriClassifications = NutritionCache.getInstance().getClassifications();
        gridview.setAdapter(new CategoryGridAdapter(this, nutriClassifications));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent detailPageIntent = new Intent(getBaseContext(), MenuCategoryActivity.class);
                // The clicked position is sent, not a field of the classification, under the enum
                // constant's name as key; tapping the third cell sends 2.
                detailPageIntent.putExtra(MarketUtils.RequestParam.CATEGORY_ID.name(), position);
                // Suppresses the transition animation when the category screen opens.
                detailPageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(detailPageIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(LayoutResources.menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up button opens home with a back stack instead of simply finishing this
            // activity.
            NavigationHelper.openHomeWithBackStack(this);
            return true;
        }
        // Any other item falls through to the base class handling.
        return super.onOptionsItemSelected(item);
    }
}
