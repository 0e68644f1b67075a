package app.rank2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.ayome.sg.R
import databinding.FragmentRankInsideBinding

/**
 * One page of a rank type: the rank list of one date type (0, 1 or 2), held in a child fragment.
 * The companion keeps the lowest user level that may open a ranked user's page, as the rank
 * list response sets it.
 */
class RankInsideFragment : Fragment() {
    private var type = 0
    private var dateType = 0
    private val click = MutableLiveData<Int>()

    companion object {
        private var minLevel = 0

        @JvmStatic
        fun newInstance(type: Int, dateType: Int): Fragment {
            val fragment = RankInsideFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("dateType", dateType)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun setMinLevel(level: Int) {
            minLevel = level
        }

        @JvmStatic
        fun getMinLevel(): Int = minLevel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("type") ?: 0
        dateType = arguments?.getInt("dateType") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentRankInsideBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_rank_inside, container, false)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.rank_container, RankListFragment.newInstance(type, dateType, click))
                .commit()
        }
        return binding.root
    }
}
