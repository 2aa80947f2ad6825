// Stand-in for the Branch SDK (deep-link service): an error from link creation (the local links
// never fail).
package io.branch.referral;

public class BranchError {
}
