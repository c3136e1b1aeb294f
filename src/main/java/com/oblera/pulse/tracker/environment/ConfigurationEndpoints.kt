package com.oblera.pulse.tracker.environment

/** Where the tracker's remote configuration lives, per company and deploy stage */
object ConfigurationEndpoints {

    @JvmStatic
    fun getConfigurationUrl(companyBelonging: CompanyBelonging, deployStage: DeployStage): String {
        val host = when (deployStage) {
            DeployStage.PRO -> "config.analytics.example"
            DeployStage.PRE -> "config.analytics.pre.example"
            DeployStage.DEV -> "config.analytics.dev.example"
        }
        return "https://$host/${companyBelonging.name.lowercase()}/config/"
    }
}
