package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.sydavex.cast.R
import com.sydavex.cast.data.model.SetNameItem
import com.sydavex.cast.data.model.VideoCodeItem

/** Views of dialog_setting_options: a title over a grid of options. */
class SettingOptionsBinding(@JvmField val root: View, @JvmField val title: TextView, @JvmField val grid: VerticalGridView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): SettingOptionsBinding {
            val root = inflater.inflate(R.layout.dialog_setting_options, parent, false)
            return SettingOptionsBinding(
                root,
                root.findViewById<TextView>(R.id.setting_options_title)!!,
                root.findViewById<VerticalGridView>(R.id.setting_options_grid)!!
            )
        }
    }
}

/** Rows of a settings dialog: one text per item; a click hands the row's holder and view to onClick. */
class OptionAdapter<T>(
    private val options: List<T>,
    private val label: (T) -> CharSequence,
    private val chosen: (T) -> Boolean,
    private val onClick: Function2<Any?, Any?, Any?>
) : androidx.recyclerview.widget.RecyclerView.Adapter<ItemViewHolder<T>>() {
    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<T> {
        val holder = ItemViewHolder<T>(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_option, parent, false))
        holder.itemView.setOnClickListener { view -> onClick.invoke(holder, view) }
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder<T>, position: Int) {
        val option = options[position]
        holder.item = option
        holder.setText(R.id.video_code_name, label(option))
        holder.itemView.isActivated = chosen(option)
    }
}

/**
 * The device-name dialog: preset names saved at once, "restore" saving the default name, and the
 * custom item opening the name editor (the clicks are ClickActionHandler kind 4).
 */
class SetDeviceNameDialog : DialogFragmentBase() {
    lateinit var binding: SettingOptionsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingOptionsBinding.inflate(inflater, container)
        binding.title.setText(R.string.setting_device_name)
        val items = listOf(
            SetNameItem(R.id.set_name_default, R.string.device_name_my_tv),
            SetNameItem(R.id.set_name_living_room, R.string.device_name_living_room),
            SetNameItem(R.id.set_name_bedroom, R.string.device_name_bedroom),
            SetNameItem(R.id.set_name_meeting_room, R.string.device_name_meeting_room),
            SetNameItem(R.id.set_name_default, R.string.device_name_restore),
            SetNameItem(R.id.set_name_custom, R.string.device_name_custom_item)
        )
        val current = CacheRepository.deviceName.value
        binding.grid.adapter = OptionAdapter(
            items,
            { getString(it.nameRes) },
            { it.nameRes != R.string.device_name_restore && getString(it.nameRes) == current },
            ClickActionHandler(4, this)
        )
        return binding.root
    }

    /** Marks the clicked row as the chosen one. */
    fun normalizeMessage(chosen: View) {
        val grid = binding.grid
        for (i in 0 until grid.childCount) {
            grid.getChildAt(i).isActivated = grid.getChildAt(i) == chosen
        }
    }

    /** Closes the dialog once the name is saved. */
    fun setBusy(busy: Boolean) {
        if (!busy) dismissAllowingStateLoss()
    }
}

/** Lists the video decoders; the chosen one is saved and shown on the settings tile (ClickActionHandler kind 5). */
class VideoCodeDialog : DialogFragmentBase() {
    var viewModel: SettingsViewModel? = null
    lateinit var binding: SettingOptionsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingOptionsBinding.inflate(inflater, container)
        binding.title.setText(R.string.setting_video_code)
        val items = CodecSettings.getModeDescriptions().orEmpty().map { (id, name) -> VideoCodeItem(name, id) }
        binding.grid.adapter = OptionAdapter(items, { it.name }, { it.id == CodecSettings.getCurrentMode() }, ClickActionHandler(5, this))
        return binding.root
    }

    /** Closes the dialog once the choice is saved. */
    fun setBusy(busy: Boolean) {
        if (!busy) dismissAllowingStateLoss()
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
