// Stand-in for the ConvenientBanner library's CBViewHolderCreator: makes a Holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Holder createHolder();
}
