package com.mivorio.dev690668.app731658;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market209044 {

	public void runIntent(Context cnx) {

		Context appcontext = cnx.getApplicationContext();

		Resources resources = appcontext.getResources();

		String marketLink = resources.getString(R.string.Market209044_sublink);

		if (WallpaperSupport.isAmazonStore()) {
			String amazonId = WallpaperSupport.idFromLink(marketLink);
			// An empty id means none could be extracted from the link, so the user gets a toast
			// instead.
			if (amazonId.length() > 0) {
				String amazonProtocol = "amzn://apps/";
				String amazonHttpProtocol = "http://www.amazon.com/gp/mas/dl/";
				WallpaperSupport.openLink(cnx, 
				                     amazonProtocol + amazonId, 
				                     amazonHttpProtocol + amazonId);
			} else {
				Toast.makeText(cnx, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
		else if (WallpaperSupport.isPlayStore()) {
			
			String finalLink = WallpaperSupport.resolveLink(cnx, marketLink);
			// A null or empty resolved link opens nothing and shows no message.
			if ((finalLink != null) && !(finalLink.equals("")))
			{
				WallpaperSupport.openLink(cnx, finalLink, finalLink);
			}
		} else {
			
			String link = "market://";			
			String web = "http://play.google.com/store/";
			
			if ((!marketLink.startsWith("details?")) && (!marketLink.startsWith("developer?")))
			{
				if (marketLink.startsWith("dev?"))
				{
					web = "https://play.google.com/store/apps/";
				}
			}
			else
			{
				web = "http://play.google.com/store/apps/";				
			}
			
			WallpaperSupport.openLink(cnx, link + marketLink, web + marketLink);
		}
	}
}
