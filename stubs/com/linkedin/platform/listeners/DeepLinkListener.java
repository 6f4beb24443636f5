package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIDeepLinkError;

/**
 * Stand-in for the LinkedIn SDK's DeepLinkListener: the outcome of opening a profile.
 */
public interface DeepLinkListener {

    void onDeepLinkSuccess();

    void onDeepLinkError(LIDeepLinkError error);
}
