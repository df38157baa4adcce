package com.braravia.model.apirest;

import com.braravia.R;
import com.braravia.Video360App;

/**
 * Base URL of the REST server, ending in "/", from the string resource api_url.
 */
public class RestClient {

    public static String getApiUrl() {
        return Video360App.getInstance().getString(R.string.api_url);
    }
}
