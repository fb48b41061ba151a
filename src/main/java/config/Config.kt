package config

/** Columns of a copybook page; ECopybookActivity sets it from the "pref_column_num" preference. */
var COLUMN_COUNT = 6

/** Cells on one copybook page; ECopybookActivity sets it from the columns and the page height. */
var WORD_COUNT = 0

/** Address for feedback mails. */
const val email = "feedback@handwriting.example"

/** Request code of the poem pick (PoetryAdapter). */
const val POETRY_PICK_REQUEST = 1001

/** Request code of the font file pick (HomeFragment). */
const val REQUEST_BROWSE = 1002

/**
 * Distinct common characters the random fill of the create screens picks from (CreateActivity and
 * CreateActivityNew): more than the largest fill either asks for (360,
 * on a 210 px wide screen in mode "0").
 */
const val hanzi = "的一是不了人我在有他这中大来上国个到说们为子和你地出道也时年得就那要下以生会自着去之过家学对可她里后小么心多天而能好都然没日于起还发成事只作当想看文无开手十用主行方又如前所本见经头面公同三已老从动两长知民样现分将外但身些与高意进把法此实回二理美点月明其种声全工己话儿者向情部正名定女问力机给等几很业最间新什打便位因重被走电四第门相次东政海口使教西再平真听世气信北少关并内加化由却代军产入先山五太水万市眼体别处总才场师书比住员九笑性通目华报立马命张活难神数件安表原车白应路期叫死常提感金何更反合放做系计或司利受光王果亲界及今京务制解各任至清物台象记边共风战干接它许八特觉望直服毛林题建南度统色字请交爱让认算论百吃义科怎元社术结六功指思非流每青管夫连远资队跟带花快条院变联言权往展该领传近留红治决周保达办运武半候七必城父强步完革深区即求品士转量空甚众技轻程告江语英基派满式李息写呢识极令黄德收脸钱党倒未持取设始版双历越史商千片容研像找友孩站广改议形委早房音火际则首单据导影失拿网香似斯专石若兵弟谁校读志飞观争究包组造落视济喜离虽坏兴切医春夏秋冬雨雪云木草树鸟鱼虫牛羊狗猫米竹河湖岛田土沙森古朝夜晚昨梦诗歌舞画琴棋笔墨纸砚茶酒饭菜衣帽鞋船桥塔楼窗灯星阳阴静净浅低左右冷热暖凉旧慢忙闲怒哀乐哭唱跳跑游坐"
