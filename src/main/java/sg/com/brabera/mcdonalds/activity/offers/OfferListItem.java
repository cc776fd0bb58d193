/*
 * Builds one row of the offers list from an OfferList by inflating a cell that shows the offer
 * image, headline and description. Tapping the image opens the offer's link, sending the user to
 * login first when the offer's flag requires it. Four listeners drive two expandable panels,
 * details and terms, so they act like an accordion: opening one panel hides the other and resets
 * its title colour and arrow, and tapping the same control again collapses its own panel. The row
 * reports isEnabled as false, so all interaction comes from listeners on its child views.
 */
package sg.com.brabera.mcdonalds.activity.offers;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.ItemListActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.util.LoaderImageView;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.OfferList;

public class OfferListItem extends ItemListActivity.ItemView
{
	/**
	 * Offer this row renders; set once in the constructor and read only in createView.
	 */
	private OfferList offer;

	public OfferListItem(ItemListActivity context, OfferList offer)
	{
		super(context);
		this.offer = offer;
	}

	@Override
	public boolean isEnabled()
	{
		return false;
	}

	@Override
	public View createView(LayoutInflater inflater)
	{
		// Inflated without a parent, so each call returns a fresh cell that is wired independently
		// of any recycled view.
		View convertView = inflater.inflate(LayoutIds.activity_offers_cell, null);

		LoaderImageView imgView = (LoaderImageView) convertView.findViewById(ViewIds.offer_image);
		final TextView titleView = (TextView) convertView.findViewById(ViewIds.offer_details_title);
		final ImageView detailIndicator = (ImageView) convertView.findViewById(ViewIds.detail_indicator);
		final TextView tncTitle = (TextView) convertView.findViewById(ViewIds.offer_tnc_title);
		final ImageView tncIndicator = (ImageView) convertView.findViewById(ViewIds.tnc_indicator);
		final LinearLayout detailsLayout = (LinearLayout) convertView.findViewById(ViewIds.offer_details_details_layout);
		final TextView detailsTitleView = (TextView) convertView.findViewById(ViewIds.offer_details_details_title);
		final TextView detailsView = (TextView) convertView.findViewById(ViewIds.offer_details_details);
		final LinearLayout tncDetailsLayout = (LinearLayout) convertView.findViewById(ViewIds.offer_tnc_details_layout);
		final TextView tncDetailsView = (TextView) convertView.findViewById(ViewIds.offer_tnc_details);

		// The image link is handed to LoaderImageView as given.
		imgView.setImageDrawable(offer.getImgLink());
		detailsTitleView.setText(offer.getHeadline());
		detailsView.setText(offer.getDescription());
		
		// Captured as finals so the image click listener below can read them after createView
		// returns.
		final boolean nonLoggedIn = offer.getNonLoggedInImageLink();
		final String imageLink = offer.getImageLinkM4D();

		imgView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty or missing link makes the image tap do nothing.
				if (StringUtils.isEmpty(imageLink))
				{
					return;
				}
				
				// When the flag is set, a logged-out user is sent to login instead of the link;
				// otherwise the link opens directly, and openUrlThenFinish is called with true in
				// both cases.
				if (nonLoggedIn)
				{
					CustomerFacade facade = CustomerFacade.getInstance();
					if (facade.isLoggedIn())
					{
						NavigationHelper.openUrlThenFinish(getActivity(), imageLink, true);
					}
					else
					{
						NavigationHelper.openLogin(getActivity());
					}
				}
				else
				{
					NavigationHelper.openUrlThenFinish(getActivity(), imageLink, true);
				}
			}
		});

		// isEmpty is called directly on the terms text, so a non-null string is assumed. With no
		// terms, both terms controls are hidden and their listeners below can never fire.
		if (offer.getTermsAndConditions().isEmpty())
		{
			tncTitle.setVisibility(View.GONE);
			tncIndicator.setVisibility(View.GONE);
		}
		else
		{
			tncTitle.setVisibility(View.VISIBLE);
			tncIndicator.setVisibility(View.VISIBLE);
			// Html.fromHtml renders the terms markup as styled text rather than showing raw tags.
			tncDetailsView.setText(Html.fromHtml(offer.getTermsAndConditions()));
		}

		// Each toggle keeps its own expanded state
		titleView.setOnClickListener(new View.OnClickListener()
		{

			// Starts false because the details panel starts collapsed; this flag changes only when
			// this listener runs.
			Boolean selected = false;

			@Override
			public void onClick(View v)
			{
				if (selected)
				{
					titleView.setTextColor(getResources().getColor(ColourResources.text_link));
					detailsLayout.setVisibility(View.GONE);
					detailIndicator.setImageResource(DrawableResources.ic_navigation_next_item);
					selected = false;
				}
				else
				{

					// Opening details also returns the terms title to the link colour, hides the
					// terms panel and resets its arrow, so only one panel is open at a time.
					titleView.setTextColor(getResources().getColor(ColourResources.offer_selected_text_colour));
					tncTitle.setTextColor(getResources().getColor(ColourResources.text_link));
					detailsLayout.setVisibility(View.VISIBLE);
					tncDetailsLayout.setVisibility(View.GONE);
					detailIndicator.setImageResource(DrawableResources.ic_navigation_down);
					tncIndicator.setImageResource(DrawableResources.ic_navigation_next_item);
					selected = true;
				}
			}
		});

		// Same open and close logic as the title, but with its own flag. If the title opened the
		// panel, the first tap here sees false and takes the open branch again.
		detailIndicator.setOnClickListener(new View.OnClickListener()
		{
			Boolean selected = false;

			@Override
			public void onClick(View v)
			{
				if (selected)
				{
					titleView.setTextColor(getResources().getColor(ColourResources.text_link));
					detailsLayout.setVisibility(View.GONE);
					detailIndicator.setImageResource(DrawableResources.ic_navigation_next_item);
					selected = false;
				}
				else
				{
					titleView.setTextColor(getResources().getColor(ColourResources.offer_selected_text_colour));
					tncTitle.setTextColor(getResources().getColor(ColourResources.text_link));
					detailsLayout.setVisibility(View.VISIBLE);
					tncDetailsLayout.setVisibility(View.GONE);
					detailIndicator.setImageResource(DrawableResources.ic_navigation_down);
					tncIndicator.setImageResource(DrawableResources.ic_navigation_next_item);
					selected = true;
				}
			}
		});

		// Mirror of the details toggle for the terms panel. Opening terms collapses details, but
		// the details listeners' flags stay true, so their next tap runs the collapse branch.
		tncTitle.setOnClickListener(new View.OnClickListener()
		{
			Boolean selected = false;

			@Override
			public void onClick(View v)
			{
				if (selected)
				{
					tncTitle.setTextColor(getResources().getColor(ColourResources.text_link));
					tncDetailsLayout.setVisibility(View.GONE);
					tncIndicator.setImageResource(DrawableResources.ic_navigation_next_item);
					selected = false;
				}
				else
				{
					// Resetting the details title and arrow here keeps the row showing one
					// highlighted section.
					titleView.setTextColor(getResources().getColor(ColourResources.text_link));
					tncTitle.setTextColor(getResources().getColor(ColourResources.offer_selected_text_colour));
					detailsLayout.setVisibility(View.GONE);
					tncDetailsLayout.setVisibility(View.VISIBLE);
					detailIndicator.setImageResource(DrawableResources.ic_navigation_next_item);
					tncIndicator.setImageResource(DrawableResources.ic_navigation_down);
					selected = true;
				}
			}
		});

		tncIndicator.setOnClickListener(new View.OnClickListener()
		{
			Boolean selected = false;

			@Override
			public void onClick(View v)
			{
				if (selected)
				{
					tncTitle.setTextColor(getResources().getColor(ColourResources.text_link));
					tncDetailsLayout.setVisibility(View.GONE);
					tncIndicator.setImageResource(DrawableResources.ic_navigation_next_item);
					selected = false;
				}
				else
				{
					titleView.setTextColor(getResources().getColor(ColourResources.text_link));
					tncTitle.setTextColor(getResources().getColor(ColourResources.offer_selected_text_colour));
					detailsLayout.setVisibility(View.GONE);
					tncDetailsLayout.setVisibility(View.VISIBLE);
					detailIndicator.setImageResource(DrawableResources.ic_navigation_next_item);
					tncIndicator.setImageResource(DrawableResources.ic_navigation_down);
					selected = true;
				}
			}
		});

		return convertView;
	}

}
