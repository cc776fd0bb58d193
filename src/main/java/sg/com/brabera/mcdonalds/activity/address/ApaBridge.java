package sg.com.brabera.mcdonalds.activity.address;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.address.AddressEditActivity.ScreenState;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.AddressConverter;
import sg.com.brabera.mcdonalds.util.JsonUtils;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.apa.data.APANewMessage;
import sg.com.brabera.wos.apa.data.ApaAddress;
import sg.com.brabera.wos.apa.data.ApaMessage;
import sg.com.brabera.wos.apa.data.ApaNewAddress;
import sg.com.brabera.wos.rests.v2.data.business.AddressField;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;

/**
 * This APA Bridge class lets the APA web component interact with the Android app.
 */

public class ApaBridge 
{
	final AddressInfo address;
	AddressEditActivity activity;
    private boolean guest;
	
	/**
	 * Constructs a new APA bridge.
	 * @param activity Address edit/add activity.
	 * @param address User address, or null if we are in 'Add' mode.
	 */
	ApaBridge(AddressEditActivity activity, AddressInfo address) 
	{
		this.activity = activity;
		this.address = address;
	}

	/**
	 * Parses the JSON string returned by APA and save to address book.
	 * 
	 * @param jsonMessage Result of APA modal dialog exchange serialized as JSON.
	 * @throws JsonMappingException Could not map JSON contents to JsonApaMessage object. 
	 * @throws JsonParseException Could not parse the JSON message from APA component. 
	 * @throws IOException Could not read or parse the message properly.
	 */
	private void parseApaResponse(String jsonMessage) throws IOException 
	{
		ApaMessage apaMessage = null;
		apaMessage = JsonUtils.fromJson(jsonMessage, ApaMessage.class);

		// Only result code 1 saves the address. Every other code shows the error and sets ERROR.
		if (apaMessage.getResultCode().intValue() != 1) 
		{
			// error occurred
			showApaError();
		} 
		else 
		{
			// worked!
			ApaAddress apa = JsonUtils.fromJson(apaMessage.getBody(), ApaAddress.class);
			List<AddressField> fields = AddressConverter.getInstance().fromApaAddressElements(apa.getAddressElements());
			activity.saveAddressInfo(fields, apa.getStores());
		}
		
	}

	private void parseApaNewResponse(String jsonMessage) throws JsonSyntaxException {
		// Attempt to fetch the address
		APANewMessage apaMessage = null;

		apaMessage = new Gson().fromJson(jsonMessage, APANewMessage.class);

		if (apaMessage.getResultCode() != 1)
		{
			// error occurred
			showApaError();
		}
		else
		{
			// worked!
			final ApaNewAddress apa = apaMessage.getBody();
			List<AddressField> fields = AddressConverter.getInstance().fromApaNewAddressElements(apa.getAddressElements());

			activity.saveAddressInfo(fields, apa.getStores());
		}
	}
	
	/**
	 * Shows the APA error. This should only be invoked whenever the result code is anything but 1.
	 */
	private void showApaError() 
	{
		// A failure to show the toast is swallowed so the screen still reaches ERROR.
		try 
		{
			final String message = StringUtils.getStringByName("error_apa_address");
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		} 
		catch (Exception ex) 
		{
			// Never fail if we cannot show a user-friendly error
		}
		
		// Enter the 'Error' state
		activity.setState(AddressEditActivity.ScreenState.ERROR);
	}
	
	@JavascriptInterface
	public String getApaIframeUrl() 
	{
		// The URL is handed out only while LOADING. Any other state gets null.
		if (activity.getState() == ScreenState.LOADING) 
		{
			String apaIframeUrl = AppConfig.getSetting(MarketUtils.ConfigKey.apa_mobile_iframe_url);
			LogUtils.logDebug(ApaBridge.class, "APA iframeURL = "+apaIframeUrl);

			String localeString = LocaleUtils.getDefaultLocale().getLanguage();
			apaIframeUrl = apaIframeUrl.replaceAll("<LANG>", localeString);
            localeString = LocaleUtils.getDefaultLocale().getLanguage();
            LogUtils.logDebug(ApaBridge.class, "apa_url:" + apaIframeUrl + " locale:" + localeString);

			MarketUtils.DialingCode m = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
			// The extra parameter starts with "&", so the configured URL must already have a query
			// string.
			if(m == MarketUtils.DialingCode.LEBANON)
            {
                apaIframeUrl+= "&isPhoneEnabled=true";
            }
            else if(m == MarketUtils.DialingCode.JAPAN
                    && guest)
            {
                // Guest stays false unless setGuest(true) was called before the page asks for the
                // URL.
                apaIframeUrl+= "&isGuest=true";
            }
			return  apaIframeUrl;
		}
		else 
		{
			return null;
		}
	}

	@JavascriptInterface
	@Deprecated
	public String getApaServiceEndpoint()
	{
		return getApaIframeUrl();
	}
	

	@JavascriptInterface
	public String getApaSubmitJsonMessage() throws JsonProcessingException 
	{
		if (activity.getState() == ScreenState.LOADED) 
		{
			return AddressConverter.getInstance().buildApaMessage(5, null);
		} 
		else 
		{
			return null;
		}		
	}
	
	/**
	 * Only these four states get an answer. Calling again from LOADED resends the initial message.
	 */
	@JavascriptInterface
	public String getInitApaFrameJsonMessage() throws JsonProcessingException 
	{
		// Possible previous state
		if (activity.getState() != ScreenState.LOADING && activity.getState() != ScreenState.SAVING &&
            activity.getState() != ScreenState.ERROR && activity.getState() != ScreenState.LOADED) 
		{
			// Ignore the request in any other state
			return null;
		}

        try {
            // Hide the Progress bar
            if(activity != null) {

                // Methods exposed to JavaScript are not called on the UI thread, so the view
                // change is posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //This is run on UI thread
                        activity.findViewById(ViewIds.progressBar).setVisibility(View.GONE);
                    }
                });
            }

            // Resend initial JSON Request to APA iframe
            AddressConverter converter = AddressConverter.getInstance();
            String jsonMessageRequest;

            // Edit mode sends the existing address to prefill the frame. Add mode sends none.
            if (address != null) {
                jsonMessageRequest = converter.buildApaMessage(1, converter.toApaAddress(address));
            } else {
                jsonMessageRequest = converter.buildApaMessage(1, null);
            }
            LogUtils.logDebug(ApaBridge.class, "Message to APA: " + jsonMessageRequest);

            // Message is send to APA.
            activity.setState(ScreenState.LOADED);
            return jsonMessageRequest;
        } catch(Exception e) {
            LogUtils.logError(ApaBridge.class, "Error", e);
        }
        // On any failure the state is left unchanged and null is returned.
        return null;
	}

	@JavascriptInterface
	public void pushApaJsonMessage(final String jsonMessage) throws JsonParseException, JsonMappingException, IOException 
    {
		LogUtils.logInfo(ApaBridge.class, jsonMessage);

		if (activity.getState() == ScreenState.LOADED) 
        {
            try
            {
                // A ResultCode that reads as "null" ends the call with no save and no error. If
                // the JSON cannot be read or lacks the key, the failure is only printed and
                // parsing goes on.
                JSONObject json = new JSONObject(jsonMessage);
                String resultCode = json.getString("ResultCode");
                if(resultCode.equalsIgnoreCase("null"))
                {
                    return;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            MarketUtils.DialingCode m = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
			// For UAE the newer message format is tried first. The older one is the fallback when
			// Gson rejects the syntax.
			if(m == MarketUtils.DialingCode.UAE)
			{
				try
				{
					parseApaNewResponse(jsonMessage);
				}
				catch(JsonSyntaxException je)
				{
					je.printStackTrace();   //fall back to the ApaMessage format
					parseApaResponse(jsonMessage);
				}

			}
			else
			{
				parseApaResponse(jsonMessage);
            }
		}
	}

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

	@JavascriptInterface
	public synchronized boolean shouldSaveAddress() 
	{
		// This is synchronized so that one UPDATE_REQUESTED yields true exactly once. The state
		// goes back to LOADED before returning.
		if (activity.getState() == ScreenState.UPDATE_REQUESTED) 
		{
			activity.setState(ScreenState.LOADED);
			return true;
		}

		return false;
	}
	
	@JavascriptInterface
    public boolean isSubmitButtonInFrame()
    {
        return false;
    }
    
}
