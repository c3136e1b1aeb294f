package se.soltavex.viewmodel

/**
 * The stage of a compose screen's content, as set by ComposeStateViewModel.
 */
enum class UiState { Init, Loading, Success, Error }
