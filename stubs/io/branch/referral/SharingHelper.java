// Stand-in for the Branch SDK (deep-link service): the share channels a share sheet can put first.
package io.branch.referral;

public class SharingHelper {

    public enum SHARE_WITH {
        FACEBOOK,
        EMAIL
    }
}
