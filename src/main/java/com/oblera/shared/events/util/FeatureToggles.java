/*
 * Settings object for the event SDK, built only through its nested Builder. A Builder starts
 * either from defaults or from a copy of an existing instance. The setters only record values, and
 * build() passes them to the private constructor. That constructor enforces the rule tying the
 * deploy stage to the deploy tag, so any invalid combination fails when build() is called. The
 * built object exposes its values only through getters.
 */
package com.oblera.shared.events.util;

import com.oblera.shared.events.schema.events.BaseRoutableEvent;

/**
 * Utility to enable easier use of toggles.
 */
@Deprecated
public class FeatureToggles {

    /**
     * Final; all other fields are also never reassigned after construction, because the class
     * offers no setters.
     */
    private final boolean disregardCisOptoutState;
    private boolean reinstantiateAgent;
    private BaseRoutableEvent.DeployStage deployStage;
    /**
     * Whether the deploy stage was set explicitly.
     */
    private boolean setDeployStage;
    /**
     * Deployment tag; required when the deploy stage is not production.
     */
    private String deployTag;

    /**
     * Called only from Builder.build(). A stage other than pro with a null tag throws
     * IllegalArgumentException, so setting the stage to pre without a tag fails.
     */
    private FeatureToggles(boolean disregardCisOptoutState, boolean reinstantiateAgent, BaseRoutableEvent.DeployStage deployStage, boolean setDeployStage,
            String deployTag) {
        // deployTag must be set when deployStage is not set to DeployStage.pro
        Preconditions.checkArgument(deployStage == BaseRoutableEvent.DeployStage.pro || deployTag != null,
                "deployTag must be set when deploying to the pre or dev environments.");
        // An empty tag is rejected even for pro; only null means "no tag".
        Preconditions.checkArgument(deployTag == null || !deployTag.equals(""), "when set, deployTag can't be empty");
        this.disregardCisOptoutState = disregardCisOptoutState;
        this.reinstantiateAgent = reinstantiateAgent;
        this.deployStage = deployStage;
        this.setDeployStage = setDeployStage;
        this.deployTag = deployTag;
    }

    public static Builder builder() {
        return new Builder();
    }
    /**
     * Copies all five fields, including the explicit-stage flag, so you can change one toggle of
     * an existing instance and build it again.
     */
    public static Builder builder(FeatureToggles ft) {
        return new Builder(ft);
    }
    /**
     * Yields stage pro, no tag, and both boolean toggles false.
     */
    public static FeatureToggles getDefault() {
        return FeatureToggles.builder().build();
    }

    public boolean getDisregardCisOptoutState() {
        return disregardCisOptoutState;
    }
    public boolean getReinstantiateAgent() {
        return reinstantiateAgent;
    }
    public BaseRoutableEvent.DeployStage getDeployStage() {
        return deployStage;
    }
    public String getDeployTag() {
        return deployTag;
    }

    public static class Builder {
        public boolean disregardCisOptoutState = false;
        /**
         * Has no initializer, so it starts false like the other flag.
         */
        public boolean reinstantiateAgent;
        /**
         * Defaults to pro, which is the only stage that passes build() without a tag.
         */
        public BaseRoutableEvent.DeployStage deployStage = BaseRoutableEvent.DeployStage.pro;
        public boolean doSetDeployStage = false;
        public String deployTag = null;

        private Builder() { }
        private Builder(FeatureToggles ft) {
            this.disregardCisOptoutState = ft.disregardCisOptoutState;
            this.reinstantiateAgent = ft.reinstantiateAgent;
            this.deployStage = ft.deployStage;
            this.doSetDeployStage = ft.setDeployStage;
            this.deployTag = ft.deployTag;
        }

        public Builder setDisregardCisOptOutState(final boolean optoutState) {
            this.disregardCisOptoutState = optoutState;
            return this;
        }
        public Builder setReinstantiateAgent(final boolean reinstantiateAgent) {
            this.reinstantiateAgent = reinstantiateAgent;
            return this;
        }
        /**
         * Marks the stage as explicit even when pro is passed, which is the default anyway.
         */
        public Builder setDeployStage(BaseRoutableEvent.DeployStage deployStage) {
            this.deployStage = deployStage;
            this.doSetDeployStage = true;
            return this;
        }
        /**
         * Not checked here; null or empty values are only rejected in build().
         */
        public Builder setDeployTag(String deployTag) {
            this.deployTag = deployTag;
            return this;
        }
        /**
         * Can throw IllegalArgumentException from the constructor's stage/tag checks.
         */
        public FeatureToggles build() {
            return new FeatureToggles(disregardCisOptoutState, reinstantiateAgent, deployStage, doSetDeployStage, deployTag);
        }
    }

 }
