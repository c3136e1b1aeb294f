/*
 * Adds isEnabled, which is true when an experiment's variant string equals the enabled variant's
 * string, "B".
 */
package se.soltavex.configuration

import com.oblera.shared.events.schema.objects.Experiment

val Experiment.isEnabled get() = variant == ExperimentVariant.enabled.toString()
