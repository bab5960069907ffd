package models

// A part of a project, stored in KnitSubProject.
data class ProjectNavigation(val name: String, val mainProjectId: Int)

// A KnitProject row; the two visibility flags are null where an older database left them empty.
data class ProjectRecord(
    val id: Int,
    val projectName: String,
    val hasMultiParts: Boolean,
    val needleSize: String?,
    val yarnDetails: String?,
    val dyeLot: String?,
    val startingDate: String?,
    val isPinned: Boolean,
    val projectType: Int,
    val stopwatchVisible: Boolean?,
    val secondCounterVisible: Boolean?
)

// Which optional parts the row counter shows.
data class StopwatchSettings(val stopwatchVisible: Boolean, val secondCounterVisible: Boolean)
