/*
 * Holds a list of Capability entries and answers lookups over it, skipping null slots. It answers
 * three questions: is a policy type supported in any domain, which entry matches a domain and type
 * pair, and how many entries are non-null. The constructor takes a shallow copy of the array, so
 * replacing slots in the caller's array later does not change these results. The Capability
 * objects themselves are still shared.
 */
package com.seltelin.datacenter;

public class IpmiNodeManagerCapabilities {

    private Capability[] capabilities;

    public IpmiNodeManagerCapabilities(Capability[] capabilities) {
        this.capabilities = capabilities.clone();
    }

    /**
     * Matches on policy type alone, so an entry for any limit domain makes the type supported.
     */
    public boolean PolicyTypeSupported(IpmiNodeManagerPolicy.PolicyType policyType) {
        for (int i = 0; i < capabilities.length; i++) {
            if (capabilities[i] == null) {
                continue;
            }
            if (capabilities[i].getPolicyType() == policyType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry matching both domain and type, or null if none does; later
     * duplicates are never reached.
     */
    public Capability FindCapability(IpmiNodeManagerPolicy.LimitDomain limitDomain, IpmiNodeManagerPolicy.PolicyType policyType) {
        for (int i = 0; i < capabilities.length; i++) {
            if (capabilities[i] == null) {
                continue;
            }
            if ((capabilities[i].getLimitDomain() == limitDomain) && (capabilities[i].getPolicyType() == policyType)) {
                return capabilities[i];
            }
        }
        return null;
    }

    /**
     * Counts only non-null slots, so the result can be smaller than the array length.
     */
    public int NumCapabilities() {
        int numCapabilities = 0;
        for (int i = 0; i < capabilities.length; i++) {
            if (capabilities[i] != null) {
                numCapabilities++;
            }
        }
        return numCapabilities;
    }
}
