/*
 * A provider builds the referral feature from its dependencies, which declare no members. The
 * built feature hands out the referral repository, the referral navigator and the contact-sharing
 * auto-present helper.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces;

import co.belvirex.app.utils.helpers.ContactSharingAutoPresentHelperInterface;
import co.belvirex.app.utils.navigation.ReferralNavigatorInterface;
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface;

/**
 * The referral feature (app/referral), loaded by {@code ReferralFeatureImpl.Provider}.
 */
public interface ReferralFeatureInterface {
    ReferralRepositoryInterface getReferralRepository();

    ReferralNavigatorInterface getReferralNavigator();

    ContactSharingAutoPresentHelperInterface getContactSharingAutoPresentHelper();

    /**
     * Declares no members, so any implementation can be passed to the provider.
     */
    interface Dependencies {
    }

    interface Provider {
        ReferralFeatureInterface get(Dependencies dependencies);
    }
}
