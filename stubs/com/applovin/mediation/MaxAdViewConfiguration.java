// Stand-in for the AppLovin MAX SDK (not served): how a banner adapts its size.
package com.applovin.mediation;

public final class MaxAdViewConfiguration {
  public enum AdaptiveType { ANCHORED, INLINE }

  private MaxAdViewConfiguration() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private Builder() {}

    /**
     * The type is ignored here; the SDK applies it.
     */
    public Builder setAdaptiveType(AdaptiveType adaptiveType) {
      return this;
    }

    public Builder setInlineMaximumHeight(int heightDp) {
      return this;
    }

    public MaxAdViewConfiguration build() {
      return new MaxAdViewConfiguration();
    }
  }
}
