// Functions the app calls on the policy pages once they are loaded.
function setCompany(name) { document.getElementById('company').textContent = name; }
function textModify(appName) {
  var nodes = document.getElementsByClassName('app');
  for (var i = 0; i < nodes.length; i++) { nodes[i].textContent = appName; }
}
function setVipContent(content) { document.getElementById('vip').textContent = '会员权益：' + content; }
function setNotice(notice) { document.getElementById('notice').textContent = notice; }
function setQQ(qq) { document.getElementById('qq').textContent = qq; }
