// Stand-in for Sourcepoint's consent library (not served): campaign environment, privacy manager
// tab and the action a user took in a message.
package com.sourcepoint.cmplibrary.model

enum class CampaignsEnv { STAGE, PUBLIC }

enum class PMTab { DEFAULT }

enum class ActionType { ACCEPT_ALL, REJECT_ALL, SAVE_AND_EXIT, CUSTOM }

class ConsentAction(val actionType: ActionType, val customActionId: String? = null)
