/*
 * Runs a paged product search against the server over HTTP GET and returns the raw body. It
 * returns "ERROR" for a non-200 status or for any exception. The built URL is kept in the url
 * field, which each call overwrites. readStream turns the body into one string.
 */
package com.lornelin.webservice;

import android.util.Log;

import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebServiceGetSearchProducts
{

    URL url=null;
    public String getSearchProducts(String searchname, String vendId,
                                    String custId, int pagesize, int pageNo) {



        InputStream in = null;
        String sResponse = "";
        HttpURLConnection urlConnection = null;

        try {
            // Only spaces in searchname are rewritten, so "basmati rice" goes out as
            // "basmati%20rice". Other characters and the ids are appended unchanged. A null
            // searchname throws here, is caught below, and returns "ERROR".
            url = new URL(Utils.DOMAIN_NAME
                    + Utils.SEARCH_PRODUCTS
                    + "searchname="
                    + searchname.replaceAll(" ", "%20")
                    + "&VendId="
                    + vendId
                    + "&CustId="
                    + custId+"&pagesize="+pagesize+"&page="+pageNo);
            Log.d("URLSearch", "URLSearch"+url);

            urlConnection = (HttpURLConnection) url.openConnection();
            // 30-second connect limit. getResponseCode on the next line sends the request, and no
            // read limit is set.
            urlConnection.setConnectTimeout(30000);
            Log.d("getResponseCode", "getResponseCode" +urlConnection.getResponseCode());


            // Error statuses make getInputStream throw. in then stays null, and the status check
            // returns "ERROR".
            try {

                in = new BufferedInputStream(urlConnection.getInputStream());
            } catch (Exception e) {
                Log.d("Exception", "Exception" + e);
            }
            if (urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK) {
                sResponse = readStream(in);

            } else {
                sResponse = "ERROR";
            }

            Log.d("ShopsInputStream", "ShopsInputStream" + in);
            Log.d("ShopsList Response", "ShopsList Response" + sResponse);

        }

        catch (Exception e) {
            e.printStackTrace();
            sResponse = "ERROR";

        }

        finally {
            // If the URL step failed, urlConnection is null, and this catch absorbs the disconnect
            // failure so the "ERROR" result is still returned.
            try {

                urlConnection.disconnect();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sResponse;
    }

    /**
     * Concatenates lines with their breaks removed, so "x" and "y" become "xy", decoding with the
     * default charset.
     */
    public static String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder result = null;
        String line = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(in));
            result = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
