/*
 * Maps a deploy stage and a company to the configuration URL.
 */
package com.oblera.pulse.tracker.environment

/** Where the tracker's remote configuration lives, per company and deploy stage */
object ConfigurationEndpoints {

    /** A JVM property that points every stage at another configuration server (this machine's). */
    const val CONFIGURATION_URL_PROPERTY = "pulse.configuration.url"

    @JvmStatic
    fun getConfigurationUrl(companyBelonging: CompanyBelonging, deployStage: DeployStage): String {
        // When the property is set, its value is returned as is, with no company or stage added.
        System.getProperty(CONFIGURATION_URL_PROPERTY)?.let { return it }
        val host = when (deployStage) {
            DeployStage.PRO -> "config.analytics.example"
            DeployStage.PRE -> "config.analytics.pre.example"
            DeployStage.DEV -> "config.analytics.dev.example"
        }
        // The path is the company name in lowercase followed by config, and it ends in the slash
        // that ConfigurationManager requires.
        return "https://$host/${companyBelonging.name.lowercase()}/config/"
    }
}
