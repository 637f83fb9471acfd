/*
 * Lists the four sponsor logos the app can refer to.
 */
package com.dorvovo.parkfinder.view.android;

enum SponsorLogo {DorvoVoLogo, BroughtToYouByLogo, FordLogo, LLBeanLogo}
