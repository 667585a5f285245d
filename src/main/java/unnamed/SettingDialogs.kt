package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sydavex.cast.R
import com.sydavex.cast.data.model.SettingAction

/** The device-name dialog of the settings screen is the custom-name editor. */
typealias SetDeviceNameDialog = DeviceNameFragment

/** Lists the video players; the chosen one is saved and shown on the settings tile. */
class VideoCodeDialog : DialogFragmentBase() {
    var viewModel: SettingsViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 32, 48, 32)
            setBackgroundResource(R.color.shell_panel)
        }
        val current = CastSessions.currentKey()
        for ((id, name) in CastSessions.optionMap()) {
            val option = TextView(context).apply {
                text = name
                textSize = 26f
                gravity = Gravity.CENTER
                isFocusable = true
                isActivated = id == current
                setTextColor(context.getColor(R.color.shell_text))
                setBackgroundResource(R.drawable.shell_button_bg)
                setPadding(32, 16, 32, 16)
                setOnClickListener {
                    PreferenceStore.instance.setPlayerMode(id)
                    viewModel?.updateTab(SettingAction.VIDEO_CODE, true, name)
                    dismiss()
                }
            }
            list.addView(option, LinearLayout.LayoutParams(480, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = 16 })
            if (id == current) option.post { option.requestFocus() }
        }
        return list
    }
}

/** Shows how a phone casts to this TV. */
class TutorialDialog : DialogFragmentBase() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return TextView(context).apply {
            setText(R.string.setting_tutorial_text)
            textSize = 26f
            isFocusable = true
            setTextColor(context.getColor(R.color.shell_text))
            setBackgroundResource(R.color.shell_panel)
            setPadding(48, 48, 48, 48)
            setOnClickListener { dismiss() }
        }
    }
}
