package com.calrorel.dmi.museums_pool.ui.museum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calrorel.dmi.museums_pool.R;

/**
 * Items tab of the museum screen. It holds the grid and the list of the museum's items as child
 * fragments and shows one of them; an options menu action swaps between the two views.
 */
public class MuseumItemContainerFragment extends Fragment {

    /**
     * Taken from the arguments in onCreate and handed unchanged to whichever child view is built;
     * they stay null when the fragment has no arguments.
     */
    private String mTitle;
    private String mApiUri;
    private String mMuseumCode;

    /** True while the grid is shown, false while the list is shown. */
    private boolean mIsGridView = true;

    public MuseumItemContainerFragment() {
        // Required empty public constructor
    }

    /**
     * Return a new instance of fragment; the arguments are handed on to the grid and list views.
     *
     * @return the new instance of fragment.
     */
    public static MuseumItemContainerFragment newInstance(String title, String apiUri, String museumCode) {
        MuseumItemContainerFragment fragment = new MuseumItemContainerFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads back.
        args.putString("title", title);
        args.putString("api_uri", apiUri);
        args.putString("museum_code", museumCode);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Put the grid or the list, whichever is chosen, into the container.
     */
    private void showItemView() {
        // Each call builds a new child, and replace drops the one shown, so the grid or list
        // starts over after every switch.
        Fragment fragment = mIsGridView
                ? MuseumItemGridFragment.newInstance(mTitle, mApiUri, mMuseumCode)
                : MuseumItemListFragment.newInstance(mTitle, mApiUri, mMuseumCode);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.museum_item_container, fragment)
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // notify the fragment has menu contribution (the grid/list switch).
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mApiUri = getArguments().getString("api_uri");
            mMuseumCode = getArguments().getString("museum_code");
        }
        if (savedInstanceState != null) {
            // Only the flag is restored, and it defaults to the grid as the field does. The menu
            // then names the same view as the child that the child fragment manager brings back.
            mIsGridView = savedInstanceState.getBoolean("grid_view", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_museum_item_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager brings back the shown view itself after a re-creation.
        if (getChildFragmentManager().findFragmentById(R.id.museum_item_container) == null) {
            showItemView();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The action offers the view that is not shown.
        inflater.inflate(R.menu.museum_item_view, menu);
        MenuItem switchItem = menu.findItem(R.id.action_item_view);
        // While the grid is shown the action reads and looks like "list", and the other way round.
        switchItem.setTitle(mIsGridView ? R.string.action_item_view_list : R.string.action_item_view_grid);
        switchItem.setIcon(mIsGridView ? R.drawable.ic_view_list : R.drawable.ic_view_grid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_item_view) {
            // The flag flips before showItemView, which reads it to pick the child.
            mIsGridView = !mIsGridView;
            showItemView();
            // rebuild the menu so the action offers the other view.
            getActivity().invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads.
        outState.putBoolean("grid_view", mIsGridView);
    }
}
