/*
 * Adapter listing the customer's wallet offers, each row showing image, name and expiry date. Only
 * while OrderService reports an order ready does a row also get an apply or remove button. The
 * button's label and action follow OfferWalletFacade's applied offer IDs at the time the row is
 * drawn. A click runs ApplyWalletPromoTask or RemoveOfferWalletPromoTask with the promo ID on the
 * network pool. One callback for both tasks stores the returned cart and applied offer IDs in
 * OrderState and redraws the list.
 */
package sg.com.brabera.mcdonalds.activity.offers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.OfferWalletFacade;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.task.ApplyWalletPromoTask;
import sg.com.brabera.mcdonalds.task.RemoveOfferWalletPromoTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.LoaderImageView;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.OfferWallet;
import sg.com.brabera.wos.rests.v2.data.business.OrderPromos;
import sg.com.brabera.wos.rests.v2.data.response.offer.ApplyOfferWalletPromoResponse;

/**
 * The offers of the customer's wallet: image, name and expiry date of each; while an order is open, its button
 * applies the offer to the order's cart, or removes it when it is applied.
 */
public class OfferWalletAdapter extends BaseAdapter
{

	private final List<OfferWallet> offers;

	/**
	 * Used as the callback's context and for toasts and string lookups.
	 */
	private final OfferWalletActivity activity;

	private final LayoutInflater inflater;

	public OfferWalletAdapter(Context context, List<OfferWallet> offers, OfferWalletActivity activity)
	{
		this.offers = offers;
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return offers.size();
	}

	@Override
	public Object getItem(int position)
	{
		return offers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the ID, so an ID names a place in the list, not a particular
		// offer.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final OfferWallet offer = offers.get(position);
		// A fresh row is inflated on every call.
		View view = inflater.inflate(LayoutIds.activity_offer_wallet_cell, null);

		((LoaderImageView) view.findViewById(ViewIds.offer_image)).setImageDrawable(offer.getImage());
		((TextView) view.findViewById(ViewIds.offer_title)).setText(offer.getPromoName());
		((TextView) view.findViewById(ViewIds.offer_expiry_date))
				.setText(activity.getString(StringResourceIds.offer_text_expiry_date, offer.getExpiryDate()));

		Button button = (Button) view.findViewById(ViewIds.btn_offer);
		// Checked per row each time it is drawn. With no order ready the button is hidden and gets
		// no listener.
		if (!OrderService.getInstance().isOrderReady())
		{
			// Offers apply to the cart of an open order
			button.setVisibility(View.GONE);
			return view;
		}

		// Captured when the row is drawn. The label, the task chosen and the toast decision all
		// use this value until a redraw re-evaluates it.
		final boolean applied = isApplied(offer.getPromoId());
		button.setText(applied ? StringResourceIds.promo_remove : StringResourceIds.action_apply_offer);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TaskCallback<ApplyOfferWalletPromoResponse> callback = new TaskCallback<ApplyOfferWalletPromoResponse>(activity)
				{
					@Override
					protected void onComplete(Throwable exception, ApplyOfferWalletPromoResponse response)
					{
						if (exception == null)
						{
							// The response's cart and applied offer IDs replace those in
							// OrderState. Each OrderPromos entry carries only an ID; for example,
							// applied IDs [12, 40] give two entries with IDs 12 and 40.
							OrderState.getInstance().setCart(response.getShoppingCart());
							List<OrderPromos> promos = new ArrayList<OrderPromos>();
							for (int id : response.getAppliedOfferIds())
							{
								OrderPromos promo = new OrderPromos();
								promo.setId(id);
								promos.add(promo);
							}
							OrderState.getInstance().setOrderPromos(promos);
							// Only an apply shows a confirmation toast; a successful remove just
							// redraws.
							if (!applied)
							{
								Toast.makeText(activity, StringResourceIds.text_offer_wallet_applied, Toast.LENGTH_SHORT).show();
							}
							// Redraws every row, which re-runs isApplied for each button.
							notifyDataSetChanged();
						}
						else
						{
							Toast.makeText(activity, StringUtils.getErrorMessage(exception), Toast.LENGTH_SHORT).show();
						}
					}
				};

				// Both tasks take the same callback; which task runs depends only on the state
				// captured when the row was drawn.
				if (applied)
				{
					AsyncTaskExecutor.executeByNetworkPool(new RemoveOfferWalletPromoTask(callback), offer.getPromoId());
				}
				else
				{
					AsyncTaskExecutor.executeByNetworkPool(new ApplyWalletPromoTask(callback), offer.getPromoId());
				}
			}
		});
		return view;
	}

	/**
	 * @return whether the offer is applied to the current order
	 */
	private boolean isApplied(int promoId)
	{
		// Looks the promo ID up among OfferWalletFacade's applied offer IDs; the int is boxed for
		// contains.
		return OfferWalletFacade.getInstance().getAppliedOfferIds().contains(promoId);
	}
}
